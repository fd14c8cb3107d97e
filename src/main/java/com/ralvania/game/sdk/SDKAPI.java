/*
 * Wraps MiCommplatform login and payment, and MimoSdk reward ads, behind one shared instance that
 * a game reaches through getInstance. init must run first, because it stores the Activity, game
 * id, channel and ad id that the later calls read, and it reports success on the main thread two
 * seconds later. Login starts with the platform's miLogin and then goes to a server login through
 * RetrofitClient. autoLogin tries a saved token first. Payment first asks the server for an order,
 * then passes that order id and the amount to miUniPay. Reward ads load in openAd and play through
 * showAd.
 */
package com.ralvania.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralvania.game.sdk.listener.OnGameInitListener;
import com.ralvania.game.sdk.listener.OnLoginListener;
import com.ralvania.game.sdk.listener.OnPayListener;
import com.ralvania.game.sdk.listener.OnPaymentListener;
import com.ralvania.game.sdk.listener.OnRewardAdListener;
import com.ralvania.game.sdk.listener.ReportStartListener;
import com.ralvania.game.sdk.retrofit.RetrofitClient;
import com.ralvania.game.sdk.retrofit.RetrofitClientFinal;
import com.ralvania.game.sdk.retrofit.model.bo.LoginBO;
import com.ralvania.game.sdk.retrofit.model.bo.PayBO;
import com.ralvania.game.sdk.retrofit.model.po.LoginPO;
import com.ralvania.game.sdk.retrofit.model.po.pay.PayParam;
import com.ralvania.game.sdk.util.AppInfoUtils;
import com.ralvania.game.sdk.util.SPUtils;
import com.ralvania.game.sdk.widget.ProgressDialog;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKAPI {

    private static final int SIGN_IN_INTENT = 3000;
    public static final String TAG = "SDKAPI";
    /**
     * Fixed pay type sent with every server order that pay builds.
     */
    private static final int PAY_TYPE = 90261;
    /**
     * Activity stored by init. miLogin, autoLogin, callMiPay, showAd and initAd all use it, so
     * calling them before init passes null.
     */
    private Activity context;
    /**
     * Game id from init, copied into every LoginPO that callSDKLogin and autoLogin build.
     */
    private String gameId;
    private String channel;
    /**
     * Kept by miLogin so that callSDKLogin can pass the server result to it after the platform
     * callback returns.
     */
    private OnLoginListener onLoginListener;
    private OnRewardAdListener mRewardAdListener;
    private LoginBO loginBO;
    /**
     * Latest ad created by openAd. showAd plays it and onDestroy releases it.
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * Ad id read from init's adId key and passed to loadAd.
     */
    private String upId;
    private OnGameInitListener onGameInitListener;
    private ReportStartListener reportStartListener;
    private boolean hasInit = false;
    /**
     * Bound to the main looper, so init's delayed onSuccess runs on the UI thread whatever thread
     * called init.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static SDKAPI instance;

    /**
     * Creates the instance on the first call and checks for null again inside the lock, so two
     * racing threads build only one. Every later call returns the same object, so all callers
     * share the state that init sets.
     */
    public static SDKAPI getInstance() {
        if (instance == null) {
            synchronized (SDKAPI.class) {
                if (instance == null) {
                    instance = new SDKAPI();
                }
            }
        }
        return instance;
    }

    public static void sdkInitialize(Application application) {

    }

    /**
     * Reads the keys sdkUrl, gameId, appId (only logged), channel and adId. A missing or null key
     * leaves the earlier value. On malformed JSON the trace is printed, the steps below are
     * skipped and the listener's onFailure is called.
     */
    public void init(Activity context, String json, OnGameInitListener onGameInitListener) {
        this.onGameInitListener = onGameInitListener;
        this.context = context;
        // Set before the JSON is parsed, so it is filled in even when the JSON is malformed.
        RetrofitClientFinal.macAddress = AppInfoUtils.getMacAddress(context);
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("sdkUrl")) {
                RetrofitClient.url = object.getString("sdkUrl");
            }
            if (!object.isNull("gameId")) {
                this.gameId = object.getString("gameId");
            }
            if (!object.isNull("appId")) {
                Log.d(TAG, "初始化开始：appId="
                        + object.getString("appId"));
            }
            if (!object.isNull("channel")) {
                channel = object.getString("channel");
            }

            if (!object.isNull("adId")) {
                this.upId = object.getString("adId");
            }


            // Runs before initAd, and only once every key above has parsed.
            MiCommplatform.getInstance().onUserAgreed(context);
            this.initAd();
            // onSuccess fires 2000 ms later however MimoSdk.init ends, because initAd only logs
            // its result.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onGameInitListener.onSuccess();
                }
            }, 2000);

        } catch (JSONException e) {
            e.printStackTrace();
            onGameInitListener.onFailure();
        }
    }

    /**
     * Null until init finds a channel key.
     */
    public String getChannel() {
        return channel;
    }

    public void callMiPay(String mAmount, String mOrderId, OnPayListener onPayListener) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(mOrderId);
        miBuyInfo.setCpUserInfo("cpUserInfo");
        // The amount string is parsed as a double and cut to an int, so "12.9" gives 12 and "6"
        // gives 6.
        miBuyInfo.setAmount((int) Double.parseDouble(mAmount));
        // The order id is the one the server returned in pay. The result arrives later through
        // finishPayProcess.
        MiCommplatform.getInstance().miUniPay(context, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                Log.i(TAG, "支付错误码：" + code);
                // Code 0 is success. Any other code, -18003 included, goes to onError as text.
                if (code == 0) {
                    // 充值成功。
                    onPayListener.onSuccess("支付成功");
                } else {
                    // 充值失败。
                    onPayListener.onError(String.valueOf(code));
                }
            }
        });
    }

    /**
     * Overwrites the same static URL that init's sdkUrl key sets, so whichever runs last wins.
     */
    public void setSDKUrl(String url) {
        RetrofitClient.url = url;
    }

    /**
     * Sets the static pay callback URL held by RetrofitClient.
     */
    public void setPayCallUrl(String url) {
        RetrofitClient.payCallUrl = url;
    }

    /**
     * Starts platform login. Only code 0 goes on to the server login in callSDKLogin.
     */
    public void miLogin(OnLoginListener onLoginListener) {
        Log.d("miLogin", "start");
        this.onLoginListener = onLoginListener;
        MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                if (code == 0) {
                    //获取用户的登陆后的UID（即用户唯一标识）和Session
                    long uid = Long.parseLong(accountInfo.getUid());
                    String session = accountInfo.getSessionId();
                    callSDKLogin(uid, session);
                }

            }
        });

    }

    /**
     * Builds a server login of type 3017 whose extension is JSON text holding uid and session. For
     * example, uid 42 and session "s1" give {"uid":"42","session":"s1"}.
     */
    private void callSDKLogin(long uid, String session) {
        LoginPO loginPO = new LoginPO();
        loginPO.setGameId(gameId);
        loginPO.setExtension("{\"uid\":\"" + uid + "\",\"session\":\"" + session + "\"}");
        loginPO.setLoginType(3017);
        // The server reply goes straight to the listener that miLogin kept.
        RetrofitClient.getInstance().login(loginPO, onLoginListener);
    }

    /**
     * Tries the token saved through SPUtils first. A null or empty token falls back to miLogin.
     */
    public void autoLogin(OnLoginListener onLoginListener) {
        Log.i(TAG, "开始自动登录");
        // Reads through the Activity stored by init, so init must have run first.
        String openId = SPUtils.getInstance(getInstance().getContext()).getUserInfo("token");
        if (openId != null && !openId.equals("")) {
            LoginPO loginPO = new LoginPO();
            loginPO.setGameId(gameId);
            loginPO.setOpenId(openId);
            // Token login uses type 1000 with the saved token as openId, and it shows a progress
            // dialog before the request is sent.
            loginPO.setLoginType(1000);
            ProgressDialog.getInstance().show(context);
            RetrofitClient.getInstance().login(loginPO, onLoginListener);
        } else {
            miLogin(onLoginListener);
        }
    }

    public void login(int loginType, OnLoginListener onLoginListener) {
        Log.e(TAG, "login");
        miLogin(onLoginListener);
    }

    /**
     * 支付
     */
    public void pay(String goodsInfoJson, OnPayListener onPayListener) {
        // A null or empty (logged-out) token stops the order. Nothing is sent and onPayListener
        // hears the same text as the log.
        if (TextUtils.isEmpty(RetrofitClientFinal.getToken())) {
            Log.i(TAG, "请先登录");
            onPayListener.onError("请先登录");
        } else {
            JSONObject goodsInfo = null;
            String goodsId = null;
            String mchOrderId = null;
            String goodsName = null;
            String amount = null;
            String goodsDesc = null;
            // If parsing fails, no order is sent and onPayListener hears the parse error.
            try {
                goodsInfo = new JSONObject(goodsInfoJson);
                goodsId = !goodsInfo.isNull("goodsId") ? goodsInfo.getString("goodsId") : null;
                mchOrderId = !goodsInfo.isNull("mchOrderId") ? goodsInfo.getString("mchOrderId") : null;
                goodsName = !goodsInfo.isNull("goodsName") ? goodsInfo.getString("goodsName") : null;
                amount = !goodsInfo.isNull("amount") ? goodsInfo.getString("amount") : null;
                goodsDesc = !goodsInfo.isNull("goodsDesc") ? goodsInfo.getString("goodsDesc") : null;
            } catch (JSONException e) {
                e.printStackTrace();
                onPayListener.onError(e.getMessage());
                return;
            }
            // Keys that are missing or null in the JSON stay null in PayParam.
            PayParam payParam = new PayParam();
            payParam.setGoodsId(goodsId);
            payParam.setMchOrderId(mchOrderId);
            payParam.setGoodsName(goodsName);
            payParam.setAmount(amount);
            payParam.setGoodsDesc(goodsDesc);
            payParam.setPayType(PAY_TYPE);
            // Step one: the server creates the order. Only its success leads on to miUniPay.
            RetrofitClient.getInstance().pay(payParam, new OnPaymentListener() {
                @Override
                public void onSuccess(PayBO data) {
                    Log.i(TAG, "订单成功返回：" + data.getOrderId());
                    // Pays with the server's order id and with the amount taken from the game's
                    // JSON.
                    callMiPay(payParam.getAmount(), data.getOrderId(), onPayListener);
                }

                @Override
                public void onError(String errCode) {
                    onPayListener.onError(errCode);
                }
            });


        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * 登出
     */
    public void logOut() {
        // Clears the token that pay checks before it sends an order.
        RetrofitClientFinal.setToken("");
        // An empty saved token is what makes autoLogin fall back to miLogin.
        SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo("token", "");
        SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo("loginType", 0);
    }

    public String getGameId() {
        return gameId;
    }

    public void onDestroy(Activity activity) {

        // Null until openAd has run at least once.
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRestart(Activity activity) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onPause(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {

    }

    public void onStop(Activity activity) {
    }

    /**
     * Shows the platform exit dialog. Only code 10001 ends the process; any other code keeps the
     * game running.
     */
    public void onBackPressed(Activity activity) {
        // 退出确认弹框
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid()); // 退出应用
                }
            }
        });
    }

    public void onRestart() {
    }

    /**
     * Loads a new ad with the adId from init and shows it as soon as it loads. A load failure is
     * logged and passed to the listener's onRewardAdFailed.
     */
    public void openAd(Activity mContext, OnRewardAdListener onRewardAdListener) {
        this.mRewardAdListener = onRewardAdListener;
        // Replaces rewardVideoAd, which showAd and onDestroy then use.
        rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd(upId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                Log.d(TAG, "initAd onAdRequestSuccess：");

            }

            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "initAd onAdLoadSuccess：");
                showAd(onRewardAdListener);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String extra) {
                Log.d(TAG, "initAd onAdLoadFailed：" + errorCode + "," + extra);
                // Only the extra text reaches the listener; errorCode goes to the log alone.
                onRewardAdListener.onRewardAdFailed(extra);
            }
        });
    }


    /**
     * Plays rewardVideoAd, so it needs an ad loaded by openAd, and shows it on the Activity stored
     * by init. Only dismissal, failure and reward reach the listener; other events are ignored.
     */
    public void showAd(OnRewardAdListener onRewardAdListener) {
        rewardVideoAd.showAd(context, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onVideoSkip() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onPicAdEnd() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onAdDismissed() {
                onRewardAdListener.onRewardAdClosed();
            }

            @Override
            public void onAdFailed(String error) {
                Log.d(TAG, "initAd onAdFailed：" + error);
                onRewardAdListener.onRewardAdFailed(error);
            }

            @Override
            public void onReward() {
                onRewardAdListener.onRewarded();
            }
        });
    }

    /**
     * Turns on MimoSdk debug logging and starts it with init's Activity. Success and failure are
     * only logged, so nothing else waits on them.
     */
    public void initAd() {
        MimoSdk.setDebugOn(true);
        MimoSdk.init(context, new MimoSdk.InitCallback() {
            @Override
            public void success() {
                Log.d(TAG, "initAd success：");
            }

            @Override
            public void fail(int code, String msg) {
                Log.d(TAG, "initAd：" + code + "," + msg);
            }
        });
    }
}
