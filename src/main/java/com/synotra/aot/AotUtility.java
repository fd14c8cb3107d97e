/*
 * Keeps one lazily created instance behind a double-checked lock. Its single private method
 * finishes the current Unity activity and then ends the whole process with exit code 0.
 */
package com.synotra.aot;

import com.unity3d.player.UnityPlayer;

public class AotUtility {

    private static AotUtility instance;

    public static AotUtility getInstance() {
        if (instance == null) {
            synchronized (AotUtility.class) {
                if (instance == null) {
                    instance = new AotUtility();
                }
            }
        }
        return instance;
    }

    private void ExitApp()
    {
        UnityPlayer.currentActivity.finish();
        System.exit(0);
    }
}
