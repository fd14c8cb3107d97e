package com.ralvania.game.sdk.util;

import android.util.Log;

/**
 * @Description: 日志输出类
 */

public class LogUtil {

    public static final boolean isDebug = true;
    /**
     * Every method uses this fixed tag except d(String, String) and d(String, int), which log the
     * caller's tag.
     */
    private static final String TAG = "TAG";

    public static void d(String TAG, String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String TAG, int msg) {
        Log.d(TAG, msg + "");
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The tag argument is not used: messages go out under "TAG".
     */
    public static void e(String tag, String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, boolean msg) {
        Log.e(TAG, msg + "");
    }
}
