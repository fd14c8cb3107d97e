/*
 * Callback delivering a LoginBO on success, an int code with message on error, or a cancellation.
 */
package com.ralvania.game.sdk.listener;

import com.ralvania.game.sdk.retrofit.model.bo.LoginBO;

public interface OnRegisteredListener {

    void onSuccess(LoginBO loginBO);

    void onError(int code, String error);

    void onCancel();
}
