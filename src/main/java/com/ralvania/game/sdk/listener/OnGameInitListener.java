/*
 * Callback with argument-less onSuccess and onFailure notifications, and nothing else.
 */
package com.ralvania.game.sdk.listener;

public interface OnGameInitListener {
    void onSuccess();
    void onFailure();
}
