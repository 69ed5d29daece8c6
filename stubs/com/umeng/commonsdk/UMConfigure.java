/*
 * Stand-in for Umeng's common SDK set-up (com.umeng.commonsdk), which no registry here serves.
 * It writes each call to the log under the tag "UMConfigure"; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    /**
     * Only logs; Umeng's SDK would start up here.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d(TAG, "init " + appKey + " " + channel + " " + deviceType);
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.d(TAG, "setEncryptEnabled " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d(TAG, "setLogEnabled " + enabled);
    }
}
