package com.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import decoder.StringDecryptor;

public class AppConfig {
    public static String buildChannel = "";
    private static String debugTag;
    public static String emulatorMarkers = "";
    public static String filterMode = "all";
    public static final String appId;
    public static String packageName = "";
    public static String buildTags = "";
    public static final String deviceIdKey;
    public static final String installKey;
    public static final String referrerKey;
    public static final String storeName;

    static {
        emulatorMarkers = StringDecryptor.decrypt(new byte[]{}, "");
        appId = StringDecryptor.decrypt(new byte[]{}, "");
        packageName = StringDecryptor.decrypt(new byte[]{}, "");
        buildTags = StringDecryptor.decrypt(new byte[]{}, "");
        deviceIdKey = StringDecryptor.decrypt(new byte[]{}, "");
        installKey = StringDecryptor.decrypt(new byte[]{}, "");
        referrerKey = StringDecryptor.decrypt(new byte[]{}, "");
        buildChannel = StringDecryptor.decrypt(new byte[]{}, "");
        storeName = StringDecryptor.decrypt(new byte[]{}, "");
        filterMode = StringDecryptor.decrypt(new byte[]{}, "");
        debugTag = StringDecryptor.decrypt(new byte[]{}, "");
    }

    public static boolean isEmulator() {
        return emulatorMarkers.contains(StringDecryptor.decrypt(new byte[]{}, "")) || buildTags.contains(StringDecryptor.decrypt(new byte[]{}, "")) || buildTags.contains(StringDecryptor.decrypt(new byte[]{}, ""));
    }

    public static boolean isSamePackage(Context context) {
        return TextUtils.equals(packageName, context.getPackageName());
    }

    public static boolean isBuildChannelSet() {
        return TextUtils.equals(buildChannel, buildChannel);
    }

    public static boolean isFilterAll() {
        String str = filterMode;
        return TextUtils.equals(str, str);
    }
}
