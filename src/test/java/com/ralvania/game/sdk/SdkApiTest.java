/*
 * Exercises SDKAPI against the local SdkBackend that AppTestBase starts anew for every test. Each
 * test first calls init with a JSON config, then drives login, autoLogin, pay, ads or the back
 * press. Listener callbacks, whatever thread they run on, only push into answers, and await pops
 * them while keeping the main looper running. The assertions then check the callbacks and the side
 * state they leave: the static token and URL in the retrofit clients, SPUtils storage, shown
 * dialogs, toasts and the process kill record.
 */
package com.ralvania.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.ralvania.game.sdk.listener.OnGameInitListener;
import com.ralvania.game.sdk.listener.OnLoginInfoListener;
import com.ralvania.game.sdk.listener.OnLoginListener;
import com.ralvania.game.sdk.listener.OnPayListener;
import com.ralvania.game.sdk.listener.OnRewardAdListener;
import com.ralvania.game.sdk.retrofit.RetrofitClient;
import com.ralvania.game.sdk.retrofit.RetrofitClientFinal;
import com.ralvania.game.sdk.retrofit.model.bo.LoginBO;
import com.ralvania.game.sdk.retrofit.model.po.LoginPO;
import com.ralvania.game.sdk.util.SPUtils;
import com.ralvania.game.sdk.widget.LoadingDialog;
import com.ralvania.game.sdk.widget.ProgressDialog;
import com.ralvania.game.sdklib.R;
import com.synotra.billiards.AppTestBase;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class SdkApiTest extends AppTestBase {

    /**
     * Shared pay request; the amount is a string, and mchOrderId is the same on every order the
     * tests place.
     */
    private static final String GOODS = "{\"goodsId\":\"g7\",\"goodsName\":\"Coins\",\"amount\":\"6.0\",\"mchOrderId\":\"m1\"}";
    /**
     * Holds mixed answers, strings from init, errors, pay and ads, and LoginBO objects from
     * successful logins, so callers cast what await returns.
     */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
    /**
     * Set by init, so later SPUtils reads use the same activity the SDK was given.
     */
    private Activity activity;

    /**
     * Builds a fresh engine activity and hands it with the raw config to the singleton; the
     * outcome arrives later in answers as "init" or "init failed".
     */
    private SDKAPI init(String json) {
        activity = gameActivity();
        SDKAPI.getInstance().init(activity, json, new OnGameInitListener() {
            @Override
            public void onSuccess() {
                answers.add("init");
            }

            @Override
            public void onFailure() {
                answers.add("init failed");
            }
        });
        return SDKAPI.getInstance();
    }

    /**
     * Default config with sdkUrl pointing at this test's backend plus gameId, appId, channel mi
     * and an ad id.
     */
    private SDKAPI init() {
        return init("{\"sdkUrl\":\"" + backend.getUrl() + "\",\"gameId\":\"g1\",\"appId\":\"a1\",\"channel\":\"mi\",\"adId\":\"ad1\"}");
    }

    /**
     * Only for logins expected to succeed: an error answer is a String, and the cast would throw.
     */
    private LoginBO login(SDKAPI sdk) throws InterruptedException {
        sdk.login(0, loginListener());
        return (LoginBO) await(answers);
    }

    /**
     * onCancel adds nothing, so a cancelled login would leave await polling until it gives up with
     * "no answer".
     */
    private OnLoginListener loginListener() {
        return new OnLoginListener() {
            @Override
            public void onSuccess(LoginBO loginBO) {
                answers.add(loginBO);
            }

            @Override
            public void onError(int code, String err) {
                // Errors become "code message", for example "99998 gameId is required".
                answers.add(code + " " + err);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    private OnPayListener payListener() {
        return new OnPayListener() {
            @Override
            public void onSuccess(String success) {
                answers.add("paid " + success);
            }

            @Override
            public void onError(String error) {
                answers.add("unpaid " + error);
            }
        };
    }

    @Test
    public void initReadsTheConfigAndAnswersTwoSecondsLater() {
        // The MAC is put on the shadow WifiManager before init, because the test expects init to
        // have copied it into RetrofitClientFinal.macAddress.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        WifiManager wifiManager = (WifiManager) gameActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        SDKAPI sdk = init();
        assertEquals(backend.getUrl(), RetrofitClient.url);
        assertEquals("g1", sdk.getGameId());
        assertEquals("mi", sdk.getChannel());
        assertEquals("02:11:22:33:44:55", RetrofitClientFinal.macAddress);
        // init answers through the main looper after a delay: at 1999 ms nothing is queued, and
        // one more millisecond brings "init", so the delay is exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("init", answers.poll());
    }

    @Test
    public void malformedConfigReportsFailure() {
        // A truncated config fails at once: the failure is queued before any looper time passes,
        // and five idle seconds bring no late success after it.
        init("{\"sdkUrl\":");
        assertEquals("init failed", answers.poll());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void loginStoresTheTokenAndKeepsOneAccountPerMiUser() throws Exception {
        SDKAPI sdk = init();
        LoginBO first = login(sdk);
        // The token is kept in two places, the static RetrofitClientFinal value and SPUtils under
        // "token", and both must equal the login answer.
        assertEquals(first.getUserToken(), RetrofitClientFinal.getToken());
        assertEquals(first.getUserToken(), SPUtils.getInstance(activity).getUserInfo("token"));
        // A login through the mi channel stores login type 3017.
        assertEquals(3017, SPUtils.getInstance(activity).getInfo("loginType"));
        // A second login by the same channel user keeps the uid but gets a new token, so the
        // backend does not open a second account.
        LoginBO second = login(sdk);
        assertEquals(first.getUid(), second.getUid());
        assertNotEquals(first.getUserToken(), second.getUserToken());
    }

    @Test
    public void loginErrorReachesTheListener() throws Exception {
        // This config has no gameId, so the backend rejects the login with 99998, and the token
        // stays the "" that AppTestBase set.
        SDKAPI sdk = init("{\"sdkUrl\":\"" + backend.getUrl() + "\"}");
        sdk.login(0, loginListener());
        assertEquals("99998 gameId is required", await(answers));
        assertEquals("", RetrofitClientFinal.getToken());
    }

    @Test
    public void loginErrorOfType9999IsToasted() throws Exception {
        init("{\"sdkUrl\":\"" + backend.getUrl() + "\"}");
        // Calls the retrofit client directly so the request can carry loginType 9999; the failure
        // must reach the login listener first, then the info listener, and also show as a toast.
        LoginPO loginPO = new LoginPO();
        loginPO.setLoginType(9999);
        RetrofitClient.getInstance().login(loginPO, loginListener(), new OnLoginInfoListener() {
            @Override
            public void onSuccess(LoginBO loginBO) {
                answers.add("info");
            }

            @Override
            public void onError() {
                answers.add("info error");
            }
        });
        assertEquals("99998 gameId is required", await(answers));
        assertEquals("info error", await(answers));
        assertEquals("gameId is required", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginSendsTheStoredTokenBehindTheLoadingDialog() throws Exception {
        SDKAPI sdk = init();
        LoginBO first = login(sdk);
        // With the token stored by the first login, autoLogin sends it and shows the LoadingDialog
        // synchronously, so the dialog is up before any answer is awaited.
        sdk.autoLogin(loginListener());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        assertEquals("加载中...", ((TextView) loading.findViewById(R.id.loading)).getText().toString());
        // The answer keeps the first uid and reports last login type 3017; by then the loading
        // dialog has been dismissed.
        LoginBO again = (LoginBO) await(answers);
        assertEquals(first.getUid(), again.getUid());
        assertEquals(3017, again.getLastLoginType());
        assertEquals(3017, SPUtils.getInstance(activity).getInfo("loginType"));
        assertFalse(loading.isShowing());
    }

    @Test
    public void loadingDialogShownTwiceFromAWorkerIsBuiltOnce() throws Exception {
        Activity game = gameActivity();
        // Two show calls from one non-main thread must end as one dialog; idle runs whatever the
        // worker posted to the main looper, and only one dialog may have been shown.
        Thread worker = new Thread(() -> {
            ProgressDialog.getInstance().show(game);
            ProgressDialog.getInstance().show(game);
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ProgressDialog.getInstance().dismiss(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void autoLoginWithoutTokenGoesToMiAndARefusedTokenIsReported() throws Exception {
        SDKAPI sdk = init();
        // With no stored token, autoLogin falls back to a fresh mi login and shows no dialog at
        // all, so the latest dialog stays null.
        sdk.autoLogin(loginListener());
        assertTrue(await(answers) instanceof LoginBO);
        assertNull(ShadowDialog.getLatestDialog());

        // A token the backend never issued is refused with 10001.
        SPUtils.getInstance(activity).putUserInfo("token", "forged");
        sdk.autoLogin(loginListener());
        assertEquals("10001 userToken expired", await(answers));
    }

    @Test
    public void payOrdersAtTheBackendThenAnswersWithTheMiCode() throws Exception {
        SDKAPI sdk = init();
        login(sdk);
        sdk.pay(GOODS, payListener());
        // The MiCommplatform pay code is -18003 unless changed, which the finally block restores;
        // a non-zero code arrives as "unpaid" followed by that code.
        assertEquals("unpaid -18003", await(answers));
        try {
            // Code 0 turns into success with the text 支付成功, while -18004 is passed on as an error
            // like -18003.
            MiCommplatform.setPayCode(0);
            sdk.pay(GOODS, payListener());
            assertEquals("paid 支付成功", await(answers));
            MiCommplatform.setPayCode(-18004);
            sdk.pay(GOODS, payListener());
            assertEquals("unpaid -18004", await(answers));
        } finally {
            MiCommplatform.setPayCode(-18003);
        }
        // A token the backend refuses stops the order there with "login invalid", before the pay
        // code is consulted.
        RetrofitClientFinal.setToken("forged");
        sdk.pay(GOODS, payListener());
        assertEquals("unpaid login invalid", await(answers));
    }

    @Test
    public void payWithoutTokenSendsNothing() throws Exception {
        // A one-slot server on a free port serves as sdkUrl; with a null token pay must open no
        // connection, so accept times out after 500 ms.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SDKAPI sdk = init("{\"sdkUrl\":\"http://127.0.0.1:" + server.getLocalPort() + "/\"}");
            RetrofitClientFinal.setToken(null);
            sdk.pay(GOODS, payListener());
            server.setSoTimeout(500);
            assertThrows(SocketTimeoutException.class, server::accept);
        }
    }

    @Test
    public void logOutClearsTheToken() throws Exception {
        SDKAPI sdk = init();
        login(sdk);
        // logOut empties both the static and the stored token and resets the stored loginType to
        // 0.
        sdk.logOut();
        assertEquals("", RetrofitClientFinal.getToken());
        assertEquals("", SPUtils.getInstance(activity).getUserInfo("token"));
        assertEquals(0, SPUtils.getInstance(activity).getInfo("loginType"));
    }

    @Test
    public void rewardAdPlaysToItsRewardAndFailsOnceReleased() {
        SDKAPI sdk = init();
        OnRewardAdListener listener = new OnRewardAdListener() {
            @Override
            public void onRewarded() {
                answers.add("rewarded");
            }

            @Override
            public void onRewardAdFailed(String err) {
                answers.add("failed " + err);
            }

            @Override
            public void onRewardAdClosed() {
                answers.add("closed");
            }
        };
        // openAd loads and plays without any looper idling: both callbacks are already queued,
        // reward before close.
        sdk.openAd(activity, listener);
        assertEquals(Arrays.asList("rewarded", "closed"), Arrays.asList(answers.toArray()));
        answers.clear();
        // onDestroy releases the loaded ad, so a later showAd reports "no ad loaded" instead of
        // playing again.
        sdk.onDestroy(activity);
        sdk.showAd(listener);
        assertEquals("failed no ad loaded", answers.poll());

        // An empty adId fails at once with "empty ad id".
        init("{\"adId\":\"\"}").openAd(activity, listener);
        assertEquals("failed empty ad id", answers.poll());
    }

    @Test
    public void exitDialogEndsTheProcess() {
        // ShadowProcess only records the kill of this pid, so the JVM keeps running for the
        // assertion.
        init().onBackPressed(activity);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
