/*
 * Receives a published event's type and its accompanying data from the dispatcher.
 */
package ValroRo;

import events.EventType;

/**
 * 事件通知回调，观察者，订阅者
 */
public interface EventCallback {
    void onEvent(EventType type, Object data);
}
