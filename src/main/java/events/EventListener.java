package events;

/** A subscriber of the event bus (ValroRo.EventCallback) under another name. */
public interface EventListener extends ValroRo.EventCallback {
}
