/*
 * Reward-ad callback in which only onRewarded must be implemented; the open, failure and close
 * defaults just log under the SDKAPI tag.
 */
package com.ralvania.game.sdk.listener;

import android.util.Log;

public interface OnRewardAdListener {

    String TAG = "SDKAPI";

    void onRewarded();

    default void onRewardAdOpened() {
        Log.d(TAG, "广告已打开");
    }

    default void onRewardAdFailed(String err) {
        Log.d(TAG, "广告加载失败：" + err);
    }

    default void onRewardAdClosed() {
        Log.d(TAG, "广告已关闭");
    }

}
