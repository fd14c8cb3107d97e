package com.selneren.billiards;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selneren.qhhy.billiards.mi";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.0.49";
  public static final int VERSION_CODE = 7;
}
