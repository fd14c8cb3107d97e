/*
 * Callback with argument-less onSuccess and onError notifications, and no payload at all.
 */
package com.ralvania.game.sdk.listener;

public interface OnShareListener {
    public void onSuccess();
    public void onError();
}
