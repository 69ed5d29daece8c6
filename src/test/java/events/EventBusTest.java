/*
 * Checks that EventBus delivers a post only to listeners of that event type, and that a listener
 * may register another while it is being notified. In the first test, listeners are registered
 * through both EventCenter and EventBus and the post goes through EventDispatcher; all three must
 * reach the same listeners, and a listener registered twice for one type must get the post only
 * once.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

    /**
     * Keeps each delivery as a "TYPE:data" string, so the type and the data are checked together.
     */
    static class Recorder implements EventListener {
        final List<Object> received = new ArrayList<>();

        @Override
        public void onEvent(EventType type, Object data) {
            received.add(type + ":" + data);
        }
    }

    @Test
    public void postReachesEverySubscriberOfThatEventOnly() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Recorder other = new Recorder();
        EventBus.getInstance().register(first, EventType.IDLE);
        event.EventCenter.getInstance().register(second, EventType.IDLE);
        EventBus.getInstance().register(second, EventType.IDLE);
        EventBus.getInstance().register(other, EventType.CONNECT_REQUESTED);

        ValroRo.EventDispatcher.getInstance().publish(EventType.IDLE, "x");

        assertEquals(List.of("IDLE:x"), first.received);
        // second was registered twice for IDLE but still records the post once.
        assertEquals(List.of("IDLE:x"), second.received);
        assertEquals(0, other.received.size());
    }

    @Test
    public void subscriberMayRegisterWhileBeingNotified() {
        List<Object> late = new ArrayList<>();
        EventBus.getInstance().register(new EventListener() {
            @Override
            public void onEvent(EventType type, Object data) {
                // Every delivery adds one more listener for the same event.
                EventBus.getInstance().register((t, d) -> late.add(d), EventType.SOCKET_OPENED);
            }
        }, EventType.SOCKET_OPENED);

        EventBus.getInstance().post(EventType.SOCKET_OPENED, 1);
        // The listener added during the first post does not get that post; the second post reaches
        // it, with 2 as its data.
        assertTrue(late.isEmpty());
        EventBus.getInstance().post(EventType.SOCKET_OPENED, 2);
        assertEquals(2, late.get(0));
    }
}
