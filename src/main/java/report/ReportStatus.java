package report;

/** Whether the report upload has started (ReportManager.init). */
public class ReportStatus {

    private static final ReportStatus INSTANCE = new ReportStatus();

    /**
     * Volatile because init writes it on one thread and other threads read it.
     */
    public volatile boolean ready;

    public static ReportStatus getInstance() {
        return INSTANCE;
    }
}
