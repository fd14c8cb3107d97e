/*
 * Callback receiving either a success string or an error string, without any code.
 */
package com.ralvania.game.sdk.listener;

public interface OnGetFriendsListener {
    void onSuccess(String success);
    void onError(String error);
}
