/*
 * Holds the SDK singleton and runs its one-time start. It records the application and
 * configuration, and links an activity counter to a foreground listener that wraps the
 * initializer. It then starts stats and the tracker manager, and runs init last. The initializer
 * reports back through onInitializationFinished, which sets the flag and tells every listener
 * added so far. A non-null initializer field marks the SDK as started.
 */
package com.fenreria.sdk.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.fenreria.sdk.core.stat.StatsHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.internal.AppForegroundListener;
import app.sdk.internal.FenreRiaInitializer;
import app.sdk.internal.RegisterRetryTask;
import app.sdk.internal.StatsConfigImpl;

/**
 * The SDK's start: it keeps the app, starts the stats and the tracker retries, and registers with
 * the ad server. The SDK counts as initialized once the server has answered the register.
 */
public class FenreRiaSdk {
    private static FenreRiaSdk instance;

    private final List<SdkInitializationListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private SdkConfiguration configuration;
    private AppLifecycle appLifecycle;
    private FenreRiaInitializer initializer;
    /**
     * Volatile, so a read on another thread sees the write made in onInitializationFinished.
     */
    private volatile boolean initialized = false;

    public static synchronized FenreRiaSdk getInstance() {
        if (instance == null) {
            instance = new FenreRiaSdk();
        }
        return instance;
    }

    public static boolean isInitialized() {
        return getInstance().initialized;
    }

    /**
     * Only the first call starts the SDK; a later call only adds its listener.
     */
    public static void initialize(Application application, SdkConfiguration configuration,
                                  SdkInitializationListener listener) {
        FenreRiaSdk sdk = getInstance();
        // The listener is added before the early return, so a repeat call is still told when the
        // first start finishes. A listener added after that point is not called back.
        if (listener != null) {
            sdk.addInitializationListener(listener);
        }
        if (sdk.initializer != null) {
            return;
        }
        sdk.application = application;
        sdk.configuration = configuration;
        // The initializer is built before the objects that take it, and init runs only once
        // everything is in place.
        sdk.appLifecycle = new AppLifecycle(application);
        sdk.initializer = new FenreRiaInitializer(application, configuration, sdk::onInitializationFinished);
        sdk.appLifecycle.addAppLifecycleListener(new AppForegroundListener(sdk.initializer));
        StatsHelper.initialize(application, new StatsConfigImpl(sdk.initializer));
        AdTrackersManager.getInstance();
        sdk.initializer.init();
    }

    private void onInitializationFinished() {
        initialized = true;
        for (SdkInitializationListener listener : listeners) {
            listener.onInitializationFinished();
        }
    }

    /**
     * Registers again now, unless a register is done, in flight or waiting for its retry.
     */
    public void tryInitialize() {
        // Does nothing before initialize has built the initializer, or while the initializer's
        // initialized flag is false.
        if (initializer != null && initializer.initialized) {
            new RegisterRetryTask(initializer.registerManager).run();
        }
    }

    public void addInitializationListener(SdkInitializationListener listener) {
        // Duplicates are ignored, so a listener passed twice is told only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeInitializationListener(SdkInitializationListener listener) {
        listeners.remove(listener);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public SdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLifecycle getAppLifecycle() {
        return appLifecycle;
    }

    public String getAppProcessName() {
        // Application.getProcessName exists from API 28 (P) on, so older devices get null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }
}
