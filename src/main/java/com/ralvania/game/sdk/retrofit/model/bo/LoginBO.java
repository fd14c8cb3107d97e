/*
 * Carries the user data a login answer returns; only uid, userToken and lastLoginType can be read
 * back, while channelData and sdkToken are set-only here.
 */
package com.ralvania.game.sdk.retrofit.model.bo;

/**
 * 登录返回的用户信息
 */
public class LoginBO {

    private int uid;
    private String channelData;
    private String userToken;
    private String sdkToken;
    /**
     * SdkApiTest expects 3017 in this field after a login through the mi channel.
     */
    private int lastLoginType;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setChannelData(String channelData) {
        this.channelData = channelData;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public int getLastLoginType() {
        return lastLoginType;
    }

    public void setLastLoginType(int lastLoginType) {
        this.lastLoginType = lastLoginType;
    }
}
