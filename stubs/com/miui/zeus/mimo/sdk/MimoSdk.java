/*
 * Stand-in for the Mimo ad service, which cannot be had here: init always succeeds.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    private static boolean debug;

    public static void setDebugOn(boolean on) {
        debug = on;
    }

    public static void init(Context context, InitCallback callback) {
        if (debug) {
            Log.d("MimoSdk", "init");
        }
        callback.success();
    }
}
