package com.fenreria.sdk.core;

public final class BuildConfig {
    public static final String BUILD_COMMIT_ID = "";
    public static final String BUILD_TIME = "";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.fenreria.sdk.core";
    public static final String VERSION_NAME = "0.4.6";
}
