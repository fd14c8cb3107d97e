/*
 * Drives the app through the entry points its hosts use, printing each step. Robolectric builds
 * the application and the launcher, the run reads and accepts the consent dialog, and then it
 * follows the started intent into the engine activity. It then calls SDKAPI init, login, pay and
 * openAd in that order against a local SdkBackend on a free port. The order matters: login relies
 * on what init configured, and pay relies on the token login leaves. Callbacks may come from any
 * thread, so each only enqueues a line into heard, and print drains the expected count while
 * advancing the main looper.
 */
package com.synotra.billiards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.game.dailoglib.R;
import com.ralvania.game.backend.SdkBackend;
import com.ralvania.game.sdk.SDKAPI;
import com.ralvania.game.sdk.listener.OnGameInitListener;
import com.ralvania.game.sdk.listener.OnLoginListener;
import com.ralvania.game.sdk.listener.OnPayListener;
import com.ralvania.game.sdk.listener.OnRewardAdListener;
import com.ralvania.game.sdk.retrofit.RetrofitClientFinal;
import com.ralvania.game.sdk.retrofit.model.bo.LoginBO;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its hosts do and no more: Android (here Robolectric) creates the application
 * and the launcher activity, then the engine's scripts call SDKAPI, with the backend stand-in on
 * 127.0.0.1. Run it with: mvn -B test -Dtest=AppExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    /**
     * Hands lines from listener callbacks, whatever thread they run on, to the printing thread;
     * the blocking queue keeps them in arrival order.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    @Test
    public void run() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setupActivity runs the launcher through create, start and resume, which is where it
        // shows the consent dialog, so the latest dialog is that one.
        InjectActivity launcher = Robolectric.setupActivity(InjectActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("consent dialog: " + ((TextView) dialog.findViewById(R.id.tv_content)).getText());
        // The click on the confirm view is what makes the launcher start the next activity;
        // without it getNextStartedActivity would return null.
        dialog.findViewById(R.id.tv_sure).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("同意 pressed, started: " + next.getComponent().getClassName());
        // The engine activity is built from the very intent the launcher sent, so whatever it
        // carries reaches the game as it would on a device.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();

        // Port 0 lets the OS pick a free port; getUrl then supplies the real address for the
        // sdkUrl key.
        SdkBackend backend = new SdkBackend(0);
        SDKAPI sdk = SDKAPI.getInstance();
        sdk.init(game, "{\"sdkUrl\":\"" + backend.getUrl() + "\",\"gameId\":\"1001\",\"appId\":\"demo\","
                + "\"channel\":\"mi\",\"adId\":\"reward-1\"}", new OnGameInitListener() {
            @Override
            public void onSuccess() {
                heard.add("init: onSuccess");
            }

            @Override
            public void onFailure() {
                heard.add("init: onFailure");
            }
        });
        // Waits for exactly one init line, success or failure, before logging in.
        print(1);
        sdk.login(0, new OnLoginListener() {
            @Override
            public void onSuccess(LoginBO loginBO) {
                heard.add("login: onSuccess uid=" + loginBO.getUid() + " userToken=" + loginBO.getUserToken());
            }

            @Override
            public void onError(int code, String err) {
                heard.add("login: onError " + code + " " + err);
            }

            @Override
            public void onCancel() {
                heard.add("login: onCancel");
            }
        });
        print(1);
        sdk.pay("{\"goodsId\":\"coins60\",\"goodsName\":\"60 coins\",\"amount\":\"6\",\"mchOrderId\":\"m1\"}",
                new OnPayListener() {
                    @Override
                    public void onSuccess(String success) {
                        heard.add("pay: onSuccess " + success);
                    }

                    @Override
                    public void onError(String error) {
                        heard.add("pay: onError " + error);
                    }
                });
        print(1);
        sdk.openAd(game, new OnRewardAdListener() {
            @Override
            public void onRewarded() {
                heard.add("ad: onRewarded");
            }

            @Override
            public void onRewardAdClosed() {
                heard.add("ad: onRewardAdClosed");
            }

            @Override
            public void onRewardAdFailed(String err) {
                heard.add("ad: onRewardAdFailed " + err);
            }
        });
        // Two lines are expected because a played ad reports its reward and then its closing, as
        // SdkApiTest also checks.
        print(2);
        sdk.logOut();
        // After logOut the token reads as an empty string, which is what this prints between the
        // quotes.
        System.out.println("logOut: token=\"" + RetrofitClientFinal.getToken() + "\"");
        // Stopping the backend frees its port before the run ends.
        backend.stop();
    }

    /** Prints what the listeners hear, keeping the main thread and its clock running meanwhile. */
    private void print(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            String line;
            // Polls in 20 ms slices and, between polls, moves the main looper's clock on by 100 ms
            // so delayed callbacks such as init's can fire; there is no limit, so a callback that
            // never comes keeps the loop spinning.
            while ((line = heard.poll(20, TimeUnit.MILLISECONDS)) == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println(line);
        }
    }
}
