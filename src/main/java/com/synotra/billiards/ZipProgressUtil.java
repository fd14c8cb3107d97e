/*
 * Builds a MuUnZipMainThread from the activity, progress id, source and destination paths and
 * listener, then calls its start. Results reach the caller through the given ZipListener.
 */
package com.synotra.billiards;

import android.app.Activity;

import com.synotra.jarvis.mobileupgrade.MuUnZipMainThread;

public class ZipProgressUtil {
    public static void UnZipFile(Activity activity, int zipProgressID, String sourcePath, String destPath, ZipListener zipListener) {
        MuUnZipMainThread unZipMainThread = new MuUnZipMainThread(zipProgressID,activity, sourcePath, destPath, zipListener);
        unZipMainThread.start();
    }

}
