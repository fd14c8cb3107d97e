/*
 * Holds process-wide static SDK state and constants: preference keys, endpoint paths appended to
 * RetrofitClient.url, and the current token, language and user id behind plain static setters and
 * getters. RetrofitClient's login sets the token after each successful response.
 */
package com.ralvania.game.sdk.retrofit;

public class RetrofitClientFinal {

    public static int userId;

    public static String macAddress = "";

    // 保存登录状态
    public static final String SDKTOKEN = "token";
    public static final String LOGINTYPE = "loginType";
    //邮件注册切换 sp保存邮箱
    public static final String BINDEMIAL = "bindEmial";

    /**
     * These paths are concatenated directly onto RetrofitClient.url, so that base must end with a
     * slash.
     */
    public static final String loginUrl = "account/login";
    public static final String registerUrl = "abroad/register";
    public static final String payUrl = "pay/create";
    public static final String payCallCheck = "oppoInfo/callbackNew";

    public static String token = "";

    public static void setToken(String token) {
        RetrofitClientFinal.token = token;
    }

    public static String getToken() {
        return token;
    }

    //语言
    public static String language = "";

    public static void setLanguage(String languageCode) {
        RetrofitClientFinal.language = languageCode;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setUserId(int uid) {
        RetrofitClientFinal.userId = uid;
    }

    public static int getUserId() {
        return userId;
    }

    public static String getReportUrl() {
        return RetrofitClient.reportUrl;
    }

}
