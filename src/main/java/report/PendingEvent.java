package report;

import items.JsonItem;

/** A queued report event: the analytics queue item (analytics.TrackedEvent) under the names the report upload uses. */
class PendingEvent extends analytics.TrackedEvent {

    /**
     * Maps the report names onto TrackedEvent: the name is its data, extra is its header, sequence
     * is its id, and creation time is its time.
     */
    PendingEvent(String eventName, JsonItem extra) {
        super(eventName, extra);
    }

    String getEventName() {
        return getData();
    }

    JsonItem getExtra() {
        return getHeader();
    }

    long getCreateTime() {
        return getTime();
    }

    long getSequence() {
        return getId();
    }

    void setSequence(long sequence) {
        setId(sequence);
    }
}
