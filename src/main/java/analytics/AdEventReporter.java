package analytics;

/** Analytics under the name the rewarded-ad code reports by; report is the ten-value track. */
public class AdEventReporter extends Analytics {

    public static void report(String category, String action, String eventType, String result, String relatedId,
            double durationSeconds, String detail, String module, String detail2, String detail3) {
        track(category, action, eventType, result, relatedId, durationSeconds, detail, module, detail2, detail3);
    }
}
