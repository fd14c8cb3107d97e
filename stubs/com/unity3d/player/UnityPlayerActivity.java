/*
 * Stand-in for the game engine's activity, which cannot be had here: it makes itself the
 * engine's current activity and shows a plain screen where the game would run.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(R.layout.inject_layout);
    }
}
