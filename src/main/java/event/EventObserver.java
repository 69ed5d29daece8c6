package event;

/** A subscriber of the event bus (ValroRo.EventCallback) under another name. */
public interface EventObserver extends ValroRo.EventCallback {
}
