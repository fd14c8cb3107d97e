/*
 * Callback receiving a success string or an int error value, and nothing more.
 */
package com.ralvania.game.sdk.listener;

public interface ReportGetInfoListener {
    void onSuccess(String success);
    void onError(int error);
}
