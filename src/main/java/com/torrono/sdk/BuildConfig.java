package com.torrono.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torrono.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.4.4";
  public static final boolean IS_SKIPPERX = false;
}
