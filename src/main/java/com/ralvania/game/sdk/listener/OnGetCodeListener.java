/*
 * Callback receiving a success string, an int code with error text, or a cancellation.
 */
package com.ralvania.game.sdk.listener;

public interface OnGetCodeListener {
    void onSuccess(String success);
    void onError(int code, String err);
    void onCancel();
}
