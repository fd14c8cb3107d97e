/*
 * Callback that reports whether the user agreed (true) or declined (false).
 */
package com.game.dailoglib;

public interface OnChangeListener {
    public void call(boolean isAgree);
}
