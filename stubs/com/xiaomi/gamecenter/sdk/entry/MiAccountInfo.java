/*
 * Stand-in for the Mi game center's account of a signed-in user, which cannot be had here.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
