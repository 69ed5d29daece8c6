package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

import storage.AppContext;
import storage.SettingsStore;
import tracking.Tracker;
import decoder.StringDecryptor;

public class UmengHelper {
    private static String TAG = "";

    static {
        TAG = StringDecryptor.decrypt(new byte[]{}, "");
    }

    public static void init(Application application, String appKey) {
        String locale;
        boolean isDebug = SettingsStore.isDebug(application);
        AppContext.init(application);
        if (appKey != null) {
            if (application.getResources() == null || application.getResources().getConfiguration() == null || application.getResources().getConfiguration().locale == null) {
                locale = null;
            } else {
                locale = application.getResources().getConfiguration().locale.toString();
            }
            UMConfigure.init(application, appKey, TextUtils.isEmpty(locale) ? null : locale, 1, null);
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(isDebug);
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }
        Tracker.init(application);
        SettingsStore.putInt(application, StringDecryptor.decrypt(new byte[]{}, ""), 0);
        Log.v(TAG, StringDecryptor.decrypt(new byte[]{}, ""));
        HashMap params = new HashMap<String, Object>() {
            {
                put(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
                put(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
            }
        };
        Tracker.track(StringDecryptor.decrypt(new byte[]{}, ""), params);
    }

    public static void reportError(String error) {
        int hashCode = (SettingsStore.getDeviceId(AppContext.getContext()) + error).hashCode();
        if (hashCode != SettingsStore.getInt(AppContext.getContext(), StringDecryptor.decrypt(new byte[]{}, ""), 0)) {
            MobclickAgent.reportError(AppContext.getContext(), error);
            SettingsStore.putInt(AppContext.getContext(), StringDecryptor.decrypt(new byte[]{}, ""), hashCode);
        }
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
