/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvania.game.sdk.util;

public class HookUtil {
}
