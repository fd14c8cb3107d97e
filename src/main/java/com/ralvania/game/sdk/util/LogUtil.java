/*
 * Thin wrappers over android.util.Log at debug, error and warning level. Overloads without a tag
 * log under TAG, and int or boolean messages become strings, so true logs as "true".
 */
package com.ralvania.game.sdk.util;

import android.util.Log;

/**
 * @Description: 日志输出类
 */

public class LogUtil {

    public static final boolean isDebug = true;
    /**
     * The tag of the methods that take no tag argument.
     */
    private static final String TAG = "TAG";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, int msg) {
        Log.d(tag, msg + "");
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void d(String tag, boolean msg) {
        Log.d(tag, msg + "");
    }
}
