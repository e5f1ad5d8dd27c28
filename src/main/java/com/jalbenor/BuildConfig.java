package com.jalbenor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.megamodoo.aoligei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "modooQuick_in";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0.3";
  // Field from product flavor: modooQuick
  public static final String FLAVOR_channel = "modooQuick";
  // Field from product flavor: _in
  public static final String FLAVOR_market = "_in";
}
