/*
 * Receives a connected Custom Tabs client and disconnect events from WeakServiceConnection.
 */
package app.tabs;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceListener {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
