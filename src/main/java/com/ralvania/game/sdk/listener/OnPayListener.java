/*
 * Callback receiving a success string or an error string, with no numeric code.
 */
package com.ralvania.game.sdk.listener;

public interface OnPayListener {
    void onSuccess(String success);
    void onError(String error);
}
