/*
 * Stand-in for the Mi game center, a sign-in and billing service that cannot be had here. Login
 * always succeeds with this device's account, payment answers unpaid (-18003) unless a test sets
 * another code, and the exit dialog answers exit (10001).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {

    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();
    private static int payCode = -18003;

    public static MiCommplatform getInstance() {
        return instance;
    }

    /**
     * For tests only: the code that the next payments answer.
     */
    public static void setPayCode(int code) {
        payCode = code;
    }

    public void onUserAgreed(Activity activity) {
        Log.d(TAG, "user agreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        SharedPreferences sp = activity.getSharedPreferences("MiCommplatform", Context.MODE_PRIVATE);
        long uid = sp.getLong("uid", 0);
        if (uid == 0) {
            uid = 1 + new Random().nextInt(Integer.MAX_VALUE);
            sp.edit().putLong("uid", uid).commit();
        }
        listener.finishLoginProcess(0, new MiAccountInfo(String.valueOf(uid), UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
