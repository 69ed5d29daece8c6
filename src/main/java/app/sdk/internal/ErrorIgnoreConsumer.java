/*
 * An untyped consumer that takes any value and discards it; the constructor keeps no state.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class ErrorIgnoreConsumer implements Consumer {
    public ErrorIgnoreConsumer(AdTrackersManager manager) {
    }

    @Override
    public void accept(Object o) {
    }
}
