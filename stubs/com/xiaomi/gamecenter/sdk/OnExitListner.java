/*
 * Stand-in for the Mi game center's exit-dialog callback, which cannot be had here.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
