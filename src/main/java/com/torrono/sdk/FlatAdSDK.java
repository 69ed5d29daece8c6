/*
 * Static entry point for the SDK. initialize stores the app id, token and application context, and
 * builds the config, tracking and log URLs from apiServer and logServer. It then sends one
 * configuration request, registers a package-change receiver, reads the WebView user agent and
 * starts an asynchronous GAID lookup whose outcome goes to the caller's InitListener. All state is
 * held in static fields, so initialize must run before getProxy, getAppId or anything else that
 * reads appContext. Calling initialize again repeats every step.
 */
package com.torrono.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.torrono.sdk.callback.GAIDListener;
import com.torrono.sdk.callback.InitListener;
import com.torrono.sdk.config.SdkConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import sdk.internal.core.cache.AdUtils;
import sdk.internal.core.cache.HttpProxyConfig;
import sdk.internal.core.cache.ProxyCacheServer;
import app.cache.file.LimitedCache;
import app.cache.file.UrlFileNamer;
import app.net.params.EmptyMapProvider;
import app.ad.store.KeyValueStore;
import ads.init.params.InitCallback;
import sdk.internal.core.net.RequestFactory;
import sdk.internal.core.net.http.HttpRequest;
import sdk.internal.core.net.http.base.ResponseParser;
import app.download.manager.PackageInstallReceiver;
import ad.sdk.core.AdTracker;
import ad.sdk.core.DeviceIdHelper;

public class FlatAdSDK {

    private static String APP_ID;
    private static String APP_TOKEN;

    private static SdkConfig sdkConfig;

    private static ProxyCacheServer proxyCacheServer;

    public static Context appContext;

    private static PackageInstallReceiver mPackageReceiver;

    public static String webviewVersion;

    /** The ad server and the log server (placeholders); a test points both at a local server. */
    public static String apiServer = "https://api.vendor.example", logServer = "https://l.vendor.example";

    public static void initialize(@NonNull Application application,
                                  @NonNull String APP_ID_IN,
                                  @NonNull String APP_TOKEN_IN,
                                  InitListener listener) {
        // A default config is created only when none is set, so a config stored by the
        // five-argument overload survives; the default's debug flag follows BuildConfig.DEBUG.
        if (sdkConfig == null) {
            sdkConfig = new SdkConfig();
            sdkConfig.setDebug(BuildConfig.DEBUG);
        }
        // The application context is kept and used by every later step, as well as by getProxy
        // when it builds the proxy.
        appContext = application.getApplicationContext();
        fixTimeoutException();

        APP_ID = APP_ID_IN;
        APP_TOKEN = APP_TOKEN_IN;

        // This call is separate from fetchGaidAsync below, which is the one whose result reaches
        // the listener.
        DeviceIdHelper.getGaid(FlatAdSDK.appContext);

        /*
          init sdk params
         */
        Context context = FlatAdSDK.appContext;
        // These URLs are built from apiServer and logServer at this moment, so changing either
        // field after initialize leaves them pointing at the old servers.
        AdUtils.configUrl = apiServer + "/api/tracker/config/sdk_conf";
        AdUtils.defaultUrl = apiServer;
        AdUtils.behaviorUrl = apiServer + "/api/tracker/tracking/user_behavior";
        AdTracker.baseUrl = logServer + "/tracking/sdk_log";
        String configUrl = AdUtils.configUrl;
        // The config request is enqueued and handled by InitCallback; initialize returns without
        // waiting for it.
        ResponseParser request = new HttpRequest<>(configUrl);
        HashMap map = new HashMap<>();
        AdUtils.putCommonParams(map, context);
        // lastupdatetime is sent only when a non-empty last_update_time has been stored, so the
        // first run omits it.
        if (!AdUtils.getString("last_update_time", "").equals("")) {
            map.put("lastupdatetime", AdUtils.getString("last_update_time", ""));
        }
        ((HttpRequest) request.params(map)).enqueue(new InitCallback());
        RequestFactory.Holder.instance.application = application;
        initBR();
        initWebView();
        DeviceIdHelper.fetchGaidAsync(appContext, new GAIDListener() {
            @Override
            public void onSuccess(String gaid) {
                // Success is posted to the main looper, while failure is reported with code 10000
                // on whichever thread fetchGaidAsync calls back on.
                new Handler(Looper.getMainLooper()).post(listener::onSuccess);
            }
            @Override
            public void onFailure(String msg) {
                listener.onFailure(10000, msg);
            }

        });
    }

    /**
     * The config is stored before delegating, so the three-argument initialize finds sdkConfig
     * non-null and keeps it; a null config falls back to the default.
     */
    public static void initialize(@NonNull Application application,
                                  @NonNull String APP_ID_IN,
                                  @NonNull String APP_TOKEN_IN,
                                  SdkConfig config,
                                  InitListener listener) {
        sdkConfig = config;
        initialize(application, APP_ID_IN, APP_TOKEN_IN, listener);
    }

    /**
     * Only for devices whose brand equals oppo or vivo (ignoring case) and whose API level is
     * below 24, this looks up Daemons$FinalizerWatchdogDaemon by reflection and invokes the stop
     * method declared on its superclass against its static INSTANCE. Any reflective failure is
     * printed and ignored.
     */
    private static void fixTimeoutException() {
        String manufacturer = Build.BRAND;
        if (manufacturer.equalsIgnoreCase("oppo") || manufacturer.equalsIgnoreCase("vivo")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    Class<?> aClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

                    Method method = aClass.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    Field field = aClass.getDeclaredField("INSTANCE");
                    field.setAccessible(true);
                    method.invoke(field.get(null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppToken() {
        return APP_TOKEN;
    }

    /**
     * The proxy is built lazily on first call and reused afterwards; since newProxy reads
     * appContext, the first call must come after initialize.
     */
    public static ProxyCacheServer getProxy() {
        if (proxyCacheServer == null) {
            proxyCacheServer = newProxy();
        }
        return proxyCacheServer;
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static String getSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    private static ProxyCacheServer newProxy() {
        Context context = FlatAdSDK.appContext;
        KeyValueStore keyValueStore = AdUtils.getKeyValueStore(context);
        File cacheRoot = AdUtils.getCacheDir(context);
        // The cache limit is 1024 * 1024 * 512 = 536,870,912 bytes.
        LimitedCache sizeLimit = new LimitedCache(1024L * 1024 * 512);
        UrlFileNamer fileNamer = new UrlFileNamer();
        EmptyMapProvider mapProvider = new EmptyMapProvider();
        HttpProxyConfig config = new HttpProxyConfig(cacheRoot, fileNamer, sizeLimit, keyValueStore, mapProvider);
        return new ProxyCacheServer(config);
    }

    private static void initBR() {
        mPackageReceiver = new PackageInstallReceiver();
        registerInstallAppBroadcastReceiver();
    }

    /**
     * Package added, replaced and removed broadcasts carry a package: data URI, so the filter must
     * declare that scheme or it never matches.
     */
    private static void registerInstallAppBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        FlatAdSDK.appContext.registerReceiver(mPackageReceiver, intentFilter);
    }

    /**
     * The user agent string is read from a throwaway WebView that is destroyed right away; only
     * the string is kept in webviewVersion.
     */
    private static void initWebView() {
        WebView webView = new WebView(appContext);
        webviewVersion = webView.getSettings().getUserAgentString();
        webView.destroy();
    }

}
