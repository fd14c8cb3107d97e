/*
 * Request fields for a login call. Only gameId, extension, loginType and openId have setters. The
 * credential fields below have getters alone, so code shown here leaves them at their defaults,
 * null, or false for bind.
 */
package com.ralvania.game.sdk.retrofit.model.po;

/**
 * 登录请求参数
 */
public class LoginPO {

    private String gameId;
    private String extension;
    /**
     * SdkApiTest passes 9999 here and then expects the backend's error message to appear as a
     * toast as well as reaching both listeners.
     */
    private int loginType;
    private String openId;
    private String authorizationCode;
    private String userName;
    private String passWord;
    private String accessToken;
    private String channelId;
    private boolean bind;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isBind() {
        return bind;
    }
}
