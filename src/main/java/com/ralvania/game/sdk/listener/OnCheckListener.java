/*
 * Callback receiving either a success string or an int code with an error message.
 */
package com.ralvania.game.sdk.listener;

public interface OnCheckListener {
    void onSuccess(String success);
    void onError(int code, String error);
}
