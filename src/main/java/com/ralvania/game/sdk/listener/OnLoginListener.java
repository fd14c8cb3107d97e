/*
 * Login result callback: a LoginBO, an int code with message, or a cancellation.
 */
package com.ralvania.game.sdk.listener;

import com.ralvania.game.sdk.retrofit.model.bo.LoginBO;

public interface OnLoginListener {

    void onSuccess(LoginBO loginBO);

    void onError(int code, String err);

    void onCancel();
}
