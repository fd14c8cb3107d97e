/*
 * Starts a new MuUnZipMainThread on each call, so extraction runs off the caller's thread and
 * reports only through the listener.
 */
package com.synotra.jarvis.mobileupgrade;

import android.app.Activity;

public class MuZipProgressUtil {
    public static void UnZipFile(Activity activity, int type, String zipFileString, String outPathString, MuZipListener callback) {
        MuUnZipMainThread unZipThread = new MuUnZipMainThread(type,activity, zipFileString, outPathString,callback);
        unZipThread.start();
    }
}
