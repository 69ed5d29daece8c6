package analytics;

import items.JsonItem;

/** One queued event of analytics.EventReporter: its name, its payload, when it was made, its id and tries. */
public class TrackedEvent {

    private final String data;
    private final JsonItem header;
    /**
     * Taken when the event is made, not when it is sent, so its age counts from queueing.
     */
    private final long time = System.currentTimeMillis();
    /**
     * 0 until setId; tryCount also starts at 0.
     */
    private long id;
    private int tryCount;

    public TrackedEvent(String data, JsonItem header) {
        this.data = data;
        this.header = header;
    }

    public String getData() {
        return data;
    }

    public JsonItem getHeader() {
        return header;
    }

    public long getTime() {
        return time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }
}
