/*
 * Sends login and payment requests as JSON posts to endpoints built from a static base url, each
 * on a new background thread, and turns the response into LoginBO or PayBO objects for the
 * caller's listeners. Each public method builds a JSONObject, then starts a thread that hands it
 * to HttpurlTools.postMethod with an OnPostMethodListener: its onSuccess parses the body, and its
 * onError forwards the code and message. Successful logins also write the user token and login
 * type to SPUtils preferences and set RetrofitClientFinal's static token. The singleton holds no
 * instance fields, so all shared state is static.
 */
package com.ralvania.game.sdk.retrofit;

import android.os.Handler;
import android.util.Log;

import com.ralvania.game.sdk.SDKAPI;
import com.ralvania.game.sdk.listener.OnLoginInfoListener;
import com.ralvania.game.sdk.listener.OnLoginListener;
import com.ralvania.game.sdk.listener.OnPaymentListener;
import com.ralvania.game.sdk.listener.OnPostMethodListener;
import com.ralvania.game.sdk.retrofit.model.bo.LoginBO;
import com.ralvania.game.sdk.retrofit.model.bo.PayBO;
import com.ralvania.game.sdk.retrofit.model.po.LoginPO;
import com.ralvania.game.sdk.retrofit.model.po.pay.PayParam;
import com.ralvania.game.sdk.util.HttpurlTools;
import com.ralvania.game.sdk.util.IToast;
import com.ralvania.game.sdk.util.SPUtils;
import com.ralvania.game.sdk.widget.ProgressDialog;
import com.ralvania.game.sdklib.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrofitClient {
    /**
     * The base urls are public and mutable; both login methods and pay read url at call time, so
     * reassigning it before a call redirects that request.
     */
    public static String payCallUrl = "http://192.168.1.125/account/";
    /**
     * Returned by RetrofitClientFinal.getReportUrl.
     */
    public static String reportUrl = "http://192.168.1.125/account/";
    public static String url = "http://192.168.1.125/account/";

    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile RetrofitClient instance;

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * 登录接口
     */
    public void login(LoginPO loginPO, final OnLoginListener onLoginListener, OnLoginInfoListener onLoginInfoListener) {
        // This variant serves callers that also need onLoginInfoListener, which is called on the
        // main thread after onLoginListener on both success and failure. Unlike the two-argument
        // login, it also sends the mac value and withholds onLoginListener.onSuccess for loginType
        // 3002.
        String requestUrl = url + RetrofitClientFinal.loginUrl;
        JSONObject jsonObject = new JSONObject();
        try {
            // Every value is sent as a JSON string through "" + concatenation, so loginType 1001
            // goes out as "1001" and bind true as "true".
            jsonObject.put("loginType", "" + loginPO.getLoginType());
            // Optional fields are added only when they are non-null and non-empty, so the server
            // sees the key absent rather than blank.
            if (loginPO.getExtension() != null && !loginPO.getExtension().equals("")) {
                jsonObject.put("extension", "" + loginPO.getExtension());
            }
            if (loginPO.getOpenId() != null && !loginPO.getOpenId().equals("")) {
                jsonObject.put("openId", "" + loginPO.getOpenId());
            }
            if (loginPO.getGameId() != null && !loginPO.getGameId().equals("")) {
                jsonObject.put("gameId", "" + loginPO.getGameId());
            }
            if (loginPO.getUserName() != null && !loginPO.getUserName().equals("")) {
                jsonObject.put("userName", "" + loginPO.getUserName());
            }
            if (loginPO.getPassWord() != null && !loginPO.getPassWord().equals("")) {
                jsonObject.put("passWord", "" + loginPO.getPassWord());
            }
            // Checked only for null, not for emptiness, so any non-null access token is sent.
            if (!Objects.isNull(loginPO.getAccessToken())) {
                jsonObject.put("accessToken", "" + loginPO.getAccessToken());
            }
            // Channel comes from the SDKAPI singleton rather than from loginPO, and is omitted
            // when null or empty.
            if (SDKAPI.getInstance().getChannel() != null && !SDKAPI.getInstance().getChannel().equals("")) {
                jsonObject.put("channel", "" + SDKAPI.getInstance().getChannel());
            }
            // The mac, channelId and bind values are always sent; mac is read from the shared
            // static in RetrofitClientFinal, so it reflects whatever was last assigned there.
            jsonObject.put("mac", "" + RetrofitClientFinal.macAddress);
            jsonObject.put("channelId", "" + loginPO.getChannelId());
            jsonObject.put("bind", "" + loginPO.isBind());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("TAG", "login loginType:" + loginPO.getLoginType());
        // The post runs on a new thread for each call, so login returns at once and results arrive
        // only through the listeners.
        new Thread() {
            public void run() {
                super.run();
                HttpurlTools.postMethod(requestUrl, jsonObject.toString(), new OnPostMethodListener() {
                    @Override
                    public void onSuccess(String success) {
                        // Response keys are read only when present and not JSON null, since isNull
                        // covers both cases, so missing fields keep LoginBO's defaults. A
                        // non-numeric uid or lastLoginType makes getInt throw, which lands in the
                        // catch below.
                        LoginBO loginBO = new LoginBO();
                        try {
                            JSONObject object = new JSONObject(success);
                            if (!object.isNull("uid")) {
                                loginBO.setUid(object.getInt("uid"));
                            }
                            if (!object.isNull("channelData")) {
                                loginBO.setChannelData(object.getString("channelData"));
                            }
                            if (!object.isNull("userToken")) {
                                loginBO.setUserToken(object.getString("userToken"));
                            }
                            if (!object.isNull("sdkToken")) {
                                loginBO.setSdkToken(object.getString("sdkToken"));
                            }
                            if (!object.isNull("lastLoginType")) {
                                loginBO.setLastLoginType(object.getInt("lastLoginType"));
                            }
                            // userToken, not sdkToken, is persisted under the SDKTOKEN key and is
                            // also kept below as the in-memory token.
                            SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.SDKTOKEN, loginBO.getUserToken());
                            SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.LOGINTYPE, loginPO.getLoginType());

                            // This branch settles the stored login type. For loginType 1000 it
                            // stores the server's lastLoginType, so a 1000 request answered with
                            // lastLoginType 1001 stores 1001; any other type stores itself.
                            if (loginPO.getLoginType() == 1000) {
                                SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.LOGINTYPE, loginBO.getLastLoginType());
                            } else {
                                SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.LOGINTYPE, loginPO.getLoginType());
                            }
                            //sp保存邮箱地址
                            if (loginPO.getLoginType() == 1001) {
                                // Only loginType 1001 records the submitted userName under
                                // BINDEMIAL; other types leave any earlier value in place.
                                SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.BINDEMIAL, loginPO.getUserName());
                            }
                            // Set after every preference write, so the static token only changes
                            // once parsing has fully succeeded.
                            RetrofitClientFinal.setToken(loginBO.getUserToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that does not parse is a failed login, reported as -1 like a
                            // non-JSON error body.
                            onError(-1, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
                            return;
                        }
                        // Reached only when parsing succeeded, since the catch returns; the dialog
                        // is dismissed here and in onError, so both outcomes close it.
                        ProgressDialog.getInstance().dismiss(SDKAPI.getInstance().getContext());
                        // loginType 3002 skips onLoginListener.onSuccess, leaving
                        // onLoginInfoListener as its only success notification.
                        if (loginPO.getLoginType() != 3002) {
                            // Called directly rather than through the Handler, so it finishes
                            // before the onLoginInfoListener callback below is even queued.
                            onLoginListener.onSuccess(loginBO);
                        }
                        // Posting to the context's main looper delivers onLoginInfoListener on the
                        // UI thread, after onLoginListener has already returned.
                        new Handler(SDKAPI.getInstance().getContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onLoginInfoListener.onSuccess(loginBO);//悬浮后返回的用户信息
                            }
                        });


                        Log.e("postMethod", "onSuccess:");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.e("postMethod", "onError:" + errorMessage);
                        // onLoginListener hears the failure first and synchronously, before the
                        // dialog is dismissed and before the main-thread callbacks below are
                        // queued; this also covers the -1 from the parse-failure path.
                        onLoginListener.onError(errorCode, errorMessage);

                        ProgressDialog.getInstance().dismiss(SDKAPI.getInstance().getContext());
                        // Login types 9999 and 3001 additionally show the error message as a long
                        // toast; every type gets onLoginInfoListener.onError on the main thread.
                        if (loginPO.getLoginType() == 9999 || loginPO.getLoginType() == 3001) {
                            new Handler(SDKAPI.getInstance().getContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoginInfoListener.onError();
                                    // errorMessage + "" turns a null message into the text "null"
                                    // instead of passing null to the toast.
                                    IToast.showLong(errorMessage + "");
                                }
                            });
                        } else {
                            new Handler(SDKAPI.getInstance().getContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoginInfoListener.onError();
                                }
                            });
                        }

                    }
                });
            }
        }.start();
    }

    /**
     * 登录接口
     */
    public void login(LoginPO loginPO, final OnLoginListener onLoginListener) {
        // Handles the request and response like the three-argument login, with these differences:
        // authorizationCode is sent when present, no mac is sent, onLoginListener.onSuccess runs
        // for every login type, and there is no second listener.
        String requestUrl = url + RetrofitClientFinal.loginUrl;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginType", "" + loginPO.getLoginType());
            if (loginPO.getExtension() != null && !loginPO.getExtension().equals("")) {
                jsonObject.put("extension", "" + loginPO.getExtension());
            }
            if (loginPO.getAuthorizationCode() != null && !loginPO.getAuthorizationCode().equals("")) {
                jsonObject.put("authorizationCode", "" + loginPO.getAuthorizationCode());
            }
            if (loginPO.getOpenId() != null && !loginPO.getOpenId().equals("")) {
                jsonObject.put("openId", "" + loginPO.getOpenId());
            }
            if (loginPO.getGameId() != null && !loginPO.getGameId().equals("")) {
                jsonObject.put("gameId", "" + loginPO.getGameId());
            }
            if (loginPO.getUserName() != null && !loginPO.getUserName().equals("")) {
                jsonObject.put("userName", "" + loginPO.getUserName());
            }
            if (loginPO.getPassWord() != null && !loginPO.getPassWord().equals("")) {
                jsonObject.put("passWord", "" + loginPO.getPassWord());
            }
            if (!Objects.isNull(loginPO.getAccessToken())) {
                jsonObject.put("accessToken", "" + loginPO.getAccessToken());
            }
            if (SDKAPI.getInstance().getChannel() != null && !SDKAPI.getInstance().getChannel().equals("")) {
                jsonObject.put("channel", "" + SDKAPI.getInstance().getChannel());
            }
            jsonObject.put("channelId", "" + loginPO.getChannelId());
            jsonObject.put("bind", "" + loginPO.isBind());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("loginlogin", "login loginType:" + loginPO.getLoginType());
        new Thread() {
            public void run() {
                super.run();
                HttpurlTools.postMethod(requestUrl, jsonObject.toString(), new OnPostMethodListener() {
                    @Override
                    public void onSuccess(String success) {
                        LoginBO loginBO = new LoginBO();
                        try {
                            JSONObject object = new JSONObject(success);
                            if (!object.isNull("uid")) {
                                loginBO.setUid(object.getInt("uid"));
                            }
                            if (!object.isNull("channelData")) {
                                loginBO.setChannelData(object.getString("channelData"));
                            }
                            if (!object.isNull("userToken")) {
                                loginBO.setUserToken(object.getString("userToken"));
                            }
                            if (!object.isNull("sdkToken")) {
                                loginBO.setSdkToken(object.getString("sdkToken"));
                            }
                            if (!object.isNull("lastLoginType")) {
                                loginBO.setLastLoginType(object.getInt("lastLoginType"));
                            }
                            SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.SDKTOKEN, loginBO.getUserToken());
                            SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.LOGINTYPE, loginPO.getLoginType());

                            if (loginPO.getLoginType() == 1000) {
                                SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.LOGINTYPE, loginBO.getLastLoginType());
                            } else {
                                SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.LOGINTYPE, loginPO.getLoginType());
                            }
                            //sp保存邮箱地址
                            if (loginPO.getLoginType() == 1001) {
                                SPUtils.getInstance(SDKAPI.getInstance().getContext()).putUserInfo(RetrofitClientFinal.BINDEMIAL, loginPO.getUserName());
                            }
                            RetrofitClientFinal.setToken(loginBO.getUserToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that does not parse is a failed login, reported as -1 like a
                            // non-JSON error body.
                            onError(-1, SDKAPI.getInstance().getContext().getResources().getString(R.string.network_anomaly));
                            return;
                        }
                        ProgressDialog.getInstance().dismiss(SDKAPI.getInstance().getContext());
                        onLoginListener.onSuccess(loginBO);
                        Log.e("postMethod", "onSuccess:");
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Log.e("postMethod", "onError:" + errorMessage);
                        onLoginListener.onError(errorCode, errorMessage);

                        ProgressDialog.getInstance().dismiss(SDKAPI.getInstance().getContext());
                        // Here the only main-thread work is the toast for types 9999 and 3001;
                        // other types get no UI feedback from this method beyond dismissing the
                        // dialog.
                        if (loginPO.getLoginType() == 9999 || loginPO.getLoginType() == 3001) {
                            new Handler(SDKAPI.getInstance().getContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    IToast.showLong(errorMessage + "");
                                }
                            });
                        }

                    }
                });
            }
        }.start();
    }

    /**
     * 支付
     */
    public void pay(PayParam payParam, OnPaymentListener onPaymentListener) {
        // Creates a payment order. Optional string fields are sent only when non-null and
        // non-empty, while payType is always sent; the reply's goodsId, goodsName and orderId are
        // copied into a PayBO.
        String requestUrl = url + RetrofitClientFinal.payUrl;
        JSONObject jsonObject = new JSONObject();
        try {
            if (payParam.getGameId() != null && !payParam.getGameId().equals("")) {
                jsonObject.put("gameId", "" + payParam.getGameId());
            }
            if (payParam.getAmount() != null && !payParam.getAmount().equals("")) {
                jsonObject.put("amount", "" + payParam.getAmount());
            }
            if (payParam.getGoodsId() != null && !payParam.getGoodsId().equals("")) {
                jsonObject.put("goodsId", "" + payParam.getGoodsId());
            }
            if (payParam.getGoodsName() != null && !payParam.getGoodsName().equals("")) {
                jsonObject.put("goodsName", "" + payParam.getGoodsName());
            }
            if (payParam.getMchOrderId() != null && !payParam.getMchOrderId().equals("")) {
                jsonObject.put("mchOrderId", "" + payParam.getMchOrderId());
            }
            jsonObject.put("payType", "" + payParam.getPayType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("payType", "url1:" + requestUrl);
        Log.e("payType", "jsonObject:" + jsonObject.toString());
        // Unlike login, pay neither dismisses the progress dialog nor posts to the main looper, so
        // both listener methods run on whatever thread postMethod calls back on.
        new Thread() {
            public void run() {
                super.run();
                HttpurlTools.postMethod(requestUrl, jsonObject.toString(), new OnPostMethodListener() {
                    @Override
                    public void onSuccess(String success) {
                        PayBO payBO = new PayBO();
                        try {
                            JSONObject object = new JSONObject(success);
                            if (!object.isNull("goodsId")) {
                                payBO.setGoodsId(object.getString("goodsId"));
                            }
                            if (!object.isNull("goodsName")) {
                                payBO.setGoodsName(object.getString("goodsName"));
                            }
                            if (!object.isNull("orderId")) {
                                payBO.setOrderId(object.getString("orderId"));
                            }
                        } catch (JSONException e) {
                            // A body that fails to parse is only printed; onSuccess still runs
                            // with whatever fields were set before the failure, possibly none.
                            e.printStackTrace();
                        }
                        onPaymentListener.onSuccess(payBO);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Only the message is forwarded, because OnPaymentListener.onError takes
                        // no code, so errorCode is dropped.
                        onPaymentListener.onError(errorMessage);
                    }
                });
            }
        }.start();
    }

}
