/*
 * Callback reporting one result as two int values, extension and data.
 */
package com.ralvania.game.sdk.listener;

public interface OnCertificationInfoListener {
    void onResult(int extension, int data);
}
