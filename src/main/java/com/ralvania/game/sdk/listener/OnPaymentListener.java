/*
 * Callback receiving a PayBO on success or an error message; RetrofitClient.pay calls it.
 */
package com.ralvania.game.sdk.listener;

import com.ralvania.game.sdk.retrofit.model.bo.PayBO;

public interface OnPaymentListener {
    void onSuccess(PayBO success);
    void onError(String error);
}
