/*
 * Reports this process's memory use through a lazily created shared instance.
 */
package com.synotra.jarvis.modulememory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

public class MmUtility {
    private static MmUtility instance;

    public static MmUtility getInstance() {
        if (instance == null) {
            synchronized (MmUtility.class) {
                if (instance == null) {
                    instance = new MmUtility();
                }
            }
        }
        return instance;
    }

    /**
     * Asks ActivityManager about this process only, so the array has one element.
     * getTotalPrivateDirty gives private dirty memory in kilobytes, and -1 is returned if the
     * query throws.
     */
    public int GetMemory(Activity activity) {
        int cost = -1;
        try {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
            cost = memoryInfo[0].getTotalPrivateDirty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cost;
    }
}
