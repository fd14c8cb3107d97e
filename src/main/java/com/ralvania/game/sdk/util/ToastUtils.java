/*
 * Shows a long toast from any thread by posting it to the activity's UI thread; a null string
 * shows as "null".
 */
package com.ralvania.game.sdk.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtils {
    public static void show(final Activity context, final String string) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, string + "", Toast.LENGTH_LONG).show();
            }
        });
    }

}
