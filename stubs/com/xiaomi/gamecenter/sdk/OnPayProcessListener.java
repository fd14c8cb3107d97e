/*
 * Stand-in for the Mi game center's payment callback, which cannot be had here.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
