package report;

import items.JsonItem;

/** One queued event of report.EventReporter: its data, its payload, when it was made and its number. */
class PendingEvent {

    private final String eventUrl;
    private final JsonItem extra;
    private final long createTime = System.currentTimeMillis();
    private long sequence;

    PendingEvent(String eventUrl, JsonItem extra) {
        this.eventUrl = eventUrl;
        this.extra = extra;
    }

    String getEventUrl() {
        return eventUrl;
    }

    JsonItem getExtra() {
        return extra;
    }

    long getCreateTime() {
        return createTime;
    }

    long getSequence() {
        return sequence;
    }

    void setSequence(long sequence) {
        this.sequence = sequence;
    }
}
