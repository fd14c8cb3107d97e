/*
 * Shows a tip dialog over its layout. When the dialog reports back, it starts the Unity player
 * activity and finishes itself, so Back does not return here.
 */
package com.synotra.billiards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.dailoglib.TipInstance;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

public class InjectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inject_layout);
        // The result value is not inspected: any callback leads to the Unity activity.
        TipInstance.getInstance().show(this,result -> {
            Intent intent =  new Intent(InjectActivity.this, UnityPlayerActivity.class);
            startActivity(intent);
            finish();
        });
    }
}
