package report;

import items.CountItem;
import items.JsonItem;
import items.StringItem;

/** Owns the report upload (report.EventReporter) and reports the master switch through it. */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private EventReporter reporter;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /** Starts the upload thread once; reports made before it are dropped. */
    public synchronized void init() {
        if (reporter == null) {
            reporter = new EventReporter();
            reporter.init();
            // ready turns true only after the uploader's own init has returned.
            ReportStatus.getInstance().ready = true;
        }
    }

    public void reportEnabled(boolean enabled) {
        // Sent as a count: 1 when enabled, 0 when not.
        report("switch", new CountItem("enabled", enabled ? 1 : 0));
    }

    public void reportId(String id) {
        report("switch_id", new StringItem("id", id));
    }

    /**
     * Synchronized with init, so a report never sees a reporter that is only half set up.
     */
    private synchronized void report(String event, JsonItem item) {
        if (reporter != null) {
            reporter.enqueue(event, item);
        }
    }
}
