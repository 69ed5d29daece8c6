/*
 * A tracker-array consumer that keeps no state: its constructor ignores the manager and accept
 * does nothing.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class EmptyTrackersConsumer implements Consumer<String[]> {
    public EmptyTrackersConsumer(AdTrackersManager manager) {
    }

    @Override
    public void accept(String[] trackers) {
    }
}
