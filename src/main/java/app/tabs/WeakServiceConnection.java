/*
 * Forwards Custom Tabs service connect and disconnect events to a listener that it holds only
 * weakly, so a bound connection does not keep the listener alive. Once the listener has been
 * collected, both events are dropped.
 */
package app.tabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class WeakServiceConnection extends CustomTabsServiceConnection {
    public WeakReference<ServiceListener> listenerRef;

    public WeakServiceConnection(ServiceListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
        ServiceListener listener = listenerRef.get();
        if (listener != null) {
            listener.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The component name is not passed on to the listener.
        ServiceListener listener = listenerRef.get();
        if (listener != null) {
            listener.onServiceDisconnected();
        }
    }
}
