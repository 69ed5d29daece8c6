/*
 * Process-wide static settings shared across the SDK; InnerContext reads publisherFlag to decide
 * whether custom hosts may be used.
 */
package com.fenreria.sdk.core;

import com.google.gson.JsonElement;

public class Config {
    public static String ADVERTISER_ID;
    public static String ANDROID_ID = "";
    public static String CLIENT;
    public static String COUNTRY;
    public static String MAC = "";
    public static final String TAG = "";
    public static JsonElement publisherFlag = null;
    public static String VERSION;
}
