/*
 * Sends a Unity message and installs MultiDex while the base context is attached. When the app is
 * created, it initializes the SDK singleton with this application.
 */
package com.synotra.billiards;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.ralvania.game.sdk.SDKAPI;
import com.unity3d.player.UnityPlayer;

public class FishingHunterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKAPI.getInstance();
        SDKAPI.sdkInitialize(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        UnityPlayer.UnitySendMessage("AndroidContext", "ApplicationOnCreate", "");
        super.attachBaseContext(base);
        // MultiDex installs only after super.attachBaseContext, because it needs the attached base
        // context.
        MultiDex.install(this);
    }
}
