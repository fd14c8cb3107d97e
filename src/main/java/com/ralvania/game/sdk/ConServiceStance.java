/*
 * Keeps one token string in a static field, so every instance shares it.
 */
package com.ralvania.game.sdk;

public class ConServiceStance {
  private static String  token = "";
  public void setToken(String token) {
    ConServiceStance.token = token;
  }
  public static String  getToken() {
    return token;
  }
}
