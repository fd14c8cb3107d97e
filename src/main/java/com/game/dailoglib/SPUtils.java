/*
 * Stores strings, booleans and ints in SharedPreferences across two private files: "DeviceUtils"
 * holds the string and boolean values, and "UserInfo" holds the user info strings and ints. A
 * single shared instance from getInstance keeps the Context passed on its first call, and later
 * contexts are ignored. Each write commits synchronously. Missing keys read back as an empty
 * string, false or 0.
 */
package com.game.dailoglib;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

 /**
  * Key for the consent flag that TipInstance reads and writes through getBoolean and put.
  */
 public  static  String PREF_KEY_AGREE = "agree";
 private static SPUtils mSPUtils;
 private Context mContext;

 /**
  * Double-checked creation, so only the first caller's context is kept for the life of the
  * process.
  */
 public static SPUtils getInstance(Context context) {
  if (mSPUtils == null) {
   synchronized (SPUtils.class) {
    if (mSPUtils == null) {
     mSPUtils = new SPUtils(context);
    }
   }
  }
  return mSPUtils;
 }

 public SPUtils(Context context) {
  mContext = context;
 }

 public String getString(String key) {
  SharedPreferences settings = mContext.getSharedPreferences("DeviceUtils",
          Context.MODE_PRIVATE);
  return settings.getString(key, "");
 }

 public boolean getBoolean(String key) {
  SharedPreferences settings = mContext.getSharedPreferences("DeviceUtils",
          Context.MODE_PRIVATE);
  // False on a missing key, so a fresh install counts as not yet agreed.
  return settings.getBoolean(key, false);
 }

 public void put(String key, String value) {
  SharedPreferences settings = mContext.getSharedPreferences("DeviceUtils",
          Context.MODE_PRIVATE);
  SharedPreferences.Editor editor = settings.edit();
  editor.putString(key, value);
  // commit writes to disk on the calling thread before returning.
  editor.commit();
 }


 public void put(String key, boolean value) {
  SharedPreferences settings = mContext.getSharedPreferences("DeviceUtils",
          Context.MODE_PRIVATE);
  SharedPreferences.Editor editor = settings.edit();
  editor.putBoolean(key, value);
  editor.commit();
 }

 public String getUserInfo(String key) {
  SharedPreferences settings = mContext.getSharedPreferences("UserInfo",
          Context.MODE_PRIVATE);
  return settings.getString(key, "");
 }

 public int getInfo(String key) {
  SharedPreferences settings = mContext.getSharedPreferences("UserInfo",
          Context.MODE_PRIVATE);
  // Returns 0 when the key has never been stored.
  return settings.getInt(key, 0);
 }

 public void putUserInfo(String key, String value) {
  SharedPreferences settings = mContext.getSharedPreferences("UserInfo",
          Context.MODE_PRIVATE);
  SharedPreferences.Editor editor = settings.edit();
  editor.putString(key, value);
  editor.commit();
 }


 public void putUserInfo(String key, int value) {
  SharedPreferences settings = mContext.getSharedPreferences("UserInfo",
          Context.MODE_PRIVATE);
  SharedPreferences.Editor editor = settings.edit();
  editor.putInt(key, value);
  editor.commit();
 }
}
