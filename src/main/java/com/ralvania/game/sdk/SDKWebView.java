/*
 * Declares an empty public class that has no fields or methods.
 */
package com.ralvania.game.sdk;

public class SDKWebView {
}
