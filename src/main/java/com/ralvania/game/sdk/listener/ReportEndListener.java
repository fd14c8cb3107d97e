/*
 * Callback receiving a success string or an int error value, and nothing more.
 */
package com.ralvania.game.sdk.listener;

public interface ReportEndListener {
    void onSuccess(String success);
    void onError(int error);
}
