/*
 * Stand-in for the game engine's player, which cannot be had here: it holds the engine's current
 * activity and only logs the messages sent to the engine's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
