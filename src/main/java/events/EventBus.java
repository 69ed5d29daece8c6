package events;

import ValroRo.EventCallback;
import ValroRo.EventDispatcher;

/** The event bus under the names its callers use: register and post reach ValroRo.EventDispatcher. */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Both calls go straight to the dispatcher's singleton. This class keeps no state of its own.
     */
    public void register(EventCallback callback, EventType type) {
        EventDispatcher.getInstance().subscribe(callback, type);
    }

    public void post(EventType type, Object data) {
        EventDispatcher.getInstance().publish(type, data);
    }
}
