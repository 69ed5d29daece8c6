/*
 * Tracks one request: the URL and callback are fixed at construction, and each new instance draws
 * a sequence id from Utils.nextSequenceId. Timestamp and state start at zero and change only
 * through their setters.
 */
package sdk;

class Session {
    private long timestamp = 0;
    private int state = 0;
    /**
     * Set once during construction and never changed, since the field has no setter.
     */
    private int sequenceId = Utils.nextSequenceId();
    private String url;
    private request.RequestCallback callback;

    Session(String url, request.RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    int getSequenceId() {
        return sequenceId;
    }

    String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    request.RequestCallback getCallback() {
        return callback;
    }

    public void setState(int state) {
        this.state = state;
    }
}
