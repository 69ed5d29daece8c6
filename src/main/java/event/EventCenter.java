package event;

/** The event bus (events.EventBus) under another name. */
public class EventCenter extends events.EventBus {
}
