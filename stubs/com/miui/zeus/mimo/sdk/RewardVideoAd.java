/*
 * Stand-in for the Mimo reward video, an ad service that cannot be had here. Any non-empty ad id
 * loads; a loaded ad plays through to its reward and is dismissed; showing without a loaded ad,
 * or after destroy, fails.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class RewardVideoAd {

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String extra);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onVideoSkip();

        void onVideoComplete();

        void onPicAdEnd();

        void onVideoStart();

        void onVideoPause();

        void onAdDismissed();

        void onAdFailed(String message);

        void onReward();
    }

    private boolean loaded;

    public void loadAd(String adId, RewardVideoLoadListener listener) {
        if (adId == null || adId.isEmpty()) {
            listener.onAdLoadFailed(-100, "empty ad id");
            return;
        }
        listener.onAdRequestSuccess();
        loaded = true;
        listener.onAdLoadSuccess();
    }

    public void showAd(Context context, RewardVideoInteractionListener listener) {
        if (!loaded) {
            listener.onAdFailed("no ad loaded");
            return;
        }
        loaded = false;
        listener.onAdPresent();
        listener.onVideoStart();
        listener.onVideoComplete();
        listener.onReward();
        listener.onAdDismissed();
    }

    public void destroy() {
        loaded = false;
    }
}
