/*
 * Callback delivering a LoginBO on success and an argument-less error; RetrofitClient invokes both
 * on the main thread.
 */
package com.ralvania.game.sdk.listener;

import com.ralvania.game.sdk.retrofit.model.bo.LoginBO;

public interface OnLoginInfoListener {

    void onSuccess(LoginBO loginBO);

    void onError();
}
