/*
 * Click listener that forwards a click to onMultiClick only if at least 1000 ms have passed since
 * the last forwarded click. Because lastClickTime is static, that window is shared by every
 * instance rather than kept per view.
 */
package com.ralvania.game.sdk.listener;

import android.util.Log;
import android.view.View;

public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        boolean isClickAllowed = currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        Log.e("OnMultiClickListener","isss:" + isClickAllowed);
        if (isClickAllowed) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
