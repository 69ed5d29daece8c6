/*
 * Keeps one manager per process. initialize binds the default browser's Custom Tabs service, and
 * the connection callbacks store or clear the client.
 */
package com.fenreria.sdk.core.chrometabs;

import android.app.Application;

import androidx.browser.customtabs.CustomTabsClient;

import app.tabs.ServiceListener;
import app.tabs.WeakServiceConnection;

/**
 * Binds the browser's Custom Tabs service at start-up and warms it up, so ad links open fast.
 */
public class ChromeTabsManager implements ServiceListener {
    private static ChromeTabsManager instance;

    public CustomTabsClient client;

    public static synchronized void initialize(Application application) {
        if (instance != null) {
            return;
        }
        instance = new ChromeTabsManager();
        // Null when no installed browser supports Custom Tabs. Then nothing is bound, and client
        // stays null.
        String packageName = CustomTabsClient.getPackageName(application, null);
        if (packageName != null) {
            // This connection's callbacks reach the manager through the ServiceListener methods
            // below.
            CustomTabsClient.bindCustomTabsService(application, packageName, new WeakServiceConnection(instance));
        }
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        // client is null before connecting and after a disconnect, so readers must check it.
        this.client = client;
        client.warmup(0);
    }

    @Override
    public void onServiceDisconnected() {
        client = null;
    }
}
