/*
 * Routes published events to the callbacks subscribed for each event type, through one lazily
 * created shared dispatcher. Subscriptions live in a map guarded by its own lock; publish copies a
 * type's list under that lock and calls the callbacks outside it, so a callback may subscribe
 * without disturbing the running loop.
 */
package ValroRo;

import androidx.collection.ArrayMap;

import events.EventType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 事件分发器 [使用观察者模式 发布 订阅 观察者 被观察者]
 */
public class EventDispatcher {
    private static EventDispatcher instance;

    /**
     * Synchronized so two threads making the first call cannot each create an instance.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * 一个被观察者EventType，可能会有多个观察者EventCallback来订阅
     */
    final Map<EventType, List<EventCallback>> listeners = new ArrayMap<>();

    protected EventDispatcher() {

    }

    public void init() {

    }

    /**
     * [订阅]：订阅事件，将一个观察者EventCallback,添加到被观察者EventType的集合
     *
     * @param callback 【观察者】
     * @param type     【被观察者】 事件类型
     */
    public void subscribe(EventCallback callback, EventType type) {
        //使用synchronized加锁（同步锁），保证线程安全
        synchronized (listeners) {
            List<EventCallback> callbacks;
            // The first subscription for a type creates its list; later subscriptions reuse it.
            if (!listeners.containsKey(type)) {
                callbacks = new LinkedList<EventCallback>();
                listeners.put(type, callbacks);
            } else {
                callbacks = listeners.get(type);
            }

            //把一个事件回调放进了指定的事件类型，同一回调不重复添加
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }
    }

    /**
     * 发布 通知
     * 在锁内复制观察者列表，在锁外通知观察者
     *
     * @param type 事件类型
     * @param data 事件数据
     */
    public void publish(EventType type, Object data) {
        List<EventCallback> callbacks;
        synchronized (listeners) {
            /**
             * 1.取得被观察者列表中的观察者
             */
            final List<EventCallback> subscribed = listeners.get(type);
            // The copy lets callbacks run without holding the lock, and keeps subscriptions made
            // meanwhile out of this loop.
            callbacks = null != subscribed ? new LinkedList<>(subscribed) : null;
        }

        if (null == callbacks) {
            return;
        }

        /**
         * 2.通过for循环，通知事件所接收到的观察者
         * 最后通知EventCallback#onEvent
         */
        for (EventCallback callback : callbacks) {
            // Callbacks run on the publishing thread in subscription order; an exception from one
            // skips the rest.
            callback.onEvent(type, data);
        }
    }
}
