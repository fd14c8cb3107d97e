/*
 * Single callback delivering two int values, named extension and data, at once.
 */
package com.ralvania.game.sdk.listener;

public interface OnRealNameListener {
    void onResult(int extension, int data);
}
