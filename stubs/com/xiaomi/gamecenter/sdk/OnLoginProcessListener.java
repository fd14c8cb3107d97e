/*
 * Stand-in for the Mi game center's login callback, which cannot be had here.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
