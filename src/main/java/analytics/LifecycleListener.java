package analytics;

import items.JsonItem;

/** Takes the events and the app's lifecycle from analytics.Analytics; analytics.EventReporter uploads them. */
public interface LifecycleListener {

    void onForeground();

    void onUserLogin();

    void setEnabled(boolean enabled);

    void onResume();

    void onPause();

    /**
     * immediate and the JSON event come through from Analytics unchanged.
     */
    void track(String eventId, JsonItem event, boolean immediate);

    void flush();
}
