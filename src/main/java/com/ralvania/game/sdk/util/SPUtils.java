/*
 * Reads and writes string and int values in two private SharedPreferences files: "DeviceUtils",
 * which holds the uuid kept by DeviceUtils, and "UserInfo". Lookups return an empty string or 0
 * when a key is absent. Writes use commit, which stores the value to disk before returning.
 */
package com.ralvania.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static String PREF_KEY_UUID = "uuid";

    private static SPUtils mSPUtils;
    private Context mContext;

    public SPUtils(Context context) {
        mContext = context;
    }

    public static SPUtils getInstance(Context context) {

        // The instance is checked twice, outside and inside the lock, so threads racing on the
        // first call create only one instance. The context of that first call is kept, and later
        // contexts are ignored.
        if (mSPUtils == null) {

            synchronized (SPUtils.class) {
                if (mSPUtils == null) {
                    mSPUtils = new SPUtils(context);
                }
            }
        }

        return mSPUtils;
    }

    public String getString(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("DeviceUtils", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences("DeviceUtils", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getUserInfo(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * Reads ints from the same UserInfo file that putUserInfo(String, int) writes.
     */
    public int getInfo(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public void putUserInfo(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void putUserInfo(String key, int value) {
        SharedPreferences sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}
