package com.synotra.billiards;

import android.app.Activity;

public class ZipProgressUtil {
    public static void UnZipFile(Activity activity, int zipProgressID, String sourcePath, String destPath, ZipListener zipListener) {
        UnZipMainThread unZipMainThread = new UnZipMainThread(zipProgressID,activity, sourcePath, destPath, zipListener);
        // Returns once the unzip worker is started. Results arrive only through zipListener.
        unZipMainThread.start();
    }

}
