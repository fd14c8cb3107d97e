/*
 * Tests the SDK's utility classes. It covers the HTTP helpers against a local HttpServer,
 * ErrorUtils messages, language-aware strings and device id derivation. It also covers the
 * countdown button lock, the toasts and the click throttle. HTTP results land in the answer buffer
 * through recorder, and take reads and empties it, so each assertion sees only the latest call;
 * this works because the helpers have called back by the time they return.
 */
package com.ralvania.game.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvania.game.sdk.SDKAPI;
import com.ralvania.game.sdk.listener.OnGameInitListener;
import com.ralvania.game.sdk.listener.OnGetMethodListener;
import com.ralvania.game.sdk.listener.OnMultiClickListener;
import com.ralvania.game.sdk.listener.OnPostMethodListener;
import com.ralvania.game.sdk.retrofit.RetrofitClientFinal;
import com.ralvania.game.sdklib.R;
import com.sun.net.httpserver.HttpServer;
import com.synotra.billiards.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest extends AppTestBase {

    /**
     * English text of network_anomaly, returned when the language is the "" that AppTestBase sets.
     */
    private static final String ANOMALY_EN = "Network anomaly, please try again later";
    /**
     * Not synchronised; each helper call has finished its callback before take reads the buffer.
     */
    private final StringBuilder answer = new StringBuilder();
    /**
     * Errors are written as "code message", for example "7 refused t1".
     */
    private final OnPostMethodListener recorder = new OnPostMethodListener() {
        @Override
        public void onSuccess(String success) {
            answer.append(success);
        }

        @Override
        public void onError(int code, String error) {
            answer.append(code).append(' ').append(error);
        }
    };

    /** The app's context as init leaves it, which the helpers read their texts from. */
    private static Activity initialised() {
        Activity activity = gameActivity();
        SDKAPI.getInstance().init(activity, "{}", new OnGameInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        return activity;
    }

    private String take() {
        String text = answer.toString();
        answer.setLength(0);
        return text;
    }

    @Test
    public void httpHelpersHandBackTheBodyOrTheErrorBody() throws Exception {
        initialised();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One handler serves three cases: /ok replies 200 with method, query and body; /bad
        // replies 403 with the plain text "Bad Gateway"; any other path replies 403 with JSON
        // holding errorCode 7 and the Authorization header it got.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] reply = (ok ? exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + "\n" + body
                    : exchange.getRequestURI().getPath().equals("/bad") ? "Bad Gateway" : "{\"errorCode\":7,\"errorMessage\":\"refused " + exchange.getRequestHeaders().getFirst("Authorization") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 403, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            // The token set here is expected back in the Authorization header, as "refused t1"
            // shows.
            RetrofitClientFinal.setToken("t1");
            // doGet takes its own listener type, so this adapter forwards to the same recorder.
            OnGetMethodListener getRecorder = new OnGetMethodListener() {
                @Override
                public void onSuccess(String success) {
                    recorder.onSuccess(success);
                }

                @Override
                public void onError(int code, String error) {
                    recorder.onError(code, error);
                }
            };
            HttpurlTools.doGet(url + "ok", Collections.singletonMap("a", "1"), getRecorder);
            assertEquals("GET a=1", take());
            HttpurlTools.postMethod(url + "ok", Collections.singletonMap("a", "1"), recorder);
            assertEquals("POST a=1", take());
            HttpurlTools.postMethod(url + "ok", "{\"k\":1}", recorder);
            // A JSON body goes without a query string, so the echo reads "null" before the body.
            assertEquals("POST null{\"k\":1}", take());
            HttpurlTools.postMethod(url + "no", "{}", recorder);
            // A JSON error body is parsed and its errorCode and errorMessage are passed on instead
            // of the generic text.
            assertEquals("7 refused t1", take());
            HttpurlTools.doGet(url + "bad", Collections.singletonMap("a", "1"), getRecorder);
            // A non-JSON error body gives -1 with the anomaly text on each of the three helpers.
            assertEquals("-1 " + ANOMALY_EN, take());
            HttpurlTools.postMethod(url + "bad", Collections.singletonMap("a", "1"), recorder);
            assertEquals("-1 " + ANOMALY_EN, take());
            HttpurlTools.postMethod(url + "bad", "{}", recorder);
            assertEquals("-1 " + ANOMALY_EN, take());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableHostAnswers101WithNetworkAnomaly() throws Exception {
        initialised();
        // The port comes from a socket that is closed again, so nothing listens there and the
        // connection is refused, which the helper reports as 101.
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        HttpurlTools.postMethod("http://127.0.0.1:" + port + "/", "{}", recorder);
        assertEquals("101 " + ANOMALY_EN, take());
    }

    @Test
    public void errorCodesHaveTheirMessages() {
        // Codes 10004, 10003, 10001 and 99998 give the ErrorCode texts, 662 gives an English text,
        // and 0 gives an empty string.
        assertEquals("业务异常", ErrorUtils.onError(10004));
        assertEquals("登录失效", ErrorUtils.onError(10003));
        assertEquals("userToken过期", ErrorUtils.onError(10001));
        assertEquals("Custom service exception", ErrorUtils.onError(662));
        assertEquals("入参异常", ErrorUtils.onError(99998));
        assertEquals("", ErrorUtils.onError(0));
    }

    @Test
    public void stringsFollowTheSetLanguageWithEnglishByDefault() {
        // With the language "" English is returned; after setLanguage("zh") Chinese is, while
        // getStringToEnglish ignores the setting and getStringByLocale uses the locale it is
        // passed.
        Activity activity = gameActivity();
        assertEquals(ANOMALY_EN, LanguageUtil.getString(activity, R.string.network_anomaly));
        RetrofitClientFinal.setLanguage("zh");
        assertEquals("网络异常，请稍后重试", LanguageUtil.getString(activity, R.string.network_anomaly));
        assertEquals(ANOMALY_EN, LanguageUtil.getStringToEnglish(activity, R.string.network_anomaly));
        assertEquals("网络异常，请稍后重试", LanguageUtil.getStringByLocale(activity, R.string.network_anomaly, "zh"));
    }

    @Test
    public void deviceIdComesFromTheAndroidIdElseFromStorage() {
        Activity activity = gameActivity();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The expected id uses the ANDROID_ID hash h for both halves: UUID(h, h shifted left by 32
        // bits).
        int hash = "a1b2c3".hashCode();
        assertEquals(new UUID(hash, (long) hash << 32).toString(), DeviceUtils.getUUID(activity));

        // With no ANDROID_ID, an id is made once, stored under PREF_KEY_UUID and returned
        // unchanged by the next call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String stored = DeviceUtils.getUUID(activity);
        assertEquals(stored, SPUtils.getInstance(activity).getString(SPUtils.PREF_KEY_UUID));
        assertEquals(stored, DeviceUtils.getUUID(activity));
        assertEquals(7, new DeviceUtils().getVersionCode(activity));
    }

    @Test
    public void countdownLocksTheButtonUntilItEnds() {
        Activity activity = gameActivity();
        RelativeLayout layout = new RelativeLayout(activity);
        TextView label = new TextView(activity);
        TextView seconds = new TextView(activity);
        // A 3000 ms countdown with 1000 ms ticks: after the first idle the seconds view shows 3,
        // the layout cannot be clicked and the label is gone.
        new CountDownTimerUtils(activity, layout, label, seconds, 3000, 1000).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", seconds.getText().toString());
        assertFalse(layout.isClickable());
        assertEquals(View.GONE, label.getVisibility());
        // One second later it shows 2; three more seconds run the finish, which makes the layout
        // clickable, shows the label and hides the seconds view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", seconds.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(layout.isClickable());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.GONE, seconds.getVisibility());
    }

    @Test
    public void toastsShowTheirText() {
        Activity activity = initialised();
        ToastUtils.show(activity, "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // IToast takes no context and runs after initialised; show gives LENGTH_SHORT and showLong
        // LENGTH_LONG.
        IToast.show("short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        IToast.showLong("long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void clicksPassOnlyASecondApart() throws Exception {
        // A one-element array lets the anonymous listener change the count.
        int[] clicks = {0};
        View view = new View(gameActivity());
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clicks[0]++;
            }
        });
        // The second click falls in the same second and is dropped; the gap before the third is
        // real time from Thread.sleep, not looper time.
        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);
        Thread.sleep(1000);
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
