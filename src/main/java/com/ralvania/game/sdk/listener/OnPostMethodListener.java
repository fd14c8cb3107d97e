/*
 * Callback for HttpurlTools.postMethod results: a response body string, or an int code with a
 * message.
 */
package com.ralvania.game.sdk.listener;

public interface OnPostMethodListener {
    void onSuccess(String success);
    void onError(int code, String error);
}
