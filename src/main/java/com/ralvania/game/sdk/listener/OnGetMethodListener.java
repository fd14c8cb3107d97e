/*
 * Callback receiving a success string, or an int code together with an error message.
 */
package com.ralvania.game.sdk.listener;

public interface OnGetMethodListener {
    void onSuccess(String success);
    void onError(int code, String error);
}
