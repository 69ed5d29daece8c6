package analytics;

/** The ten-value ad report (EventReporter.report, = Analytics.track) under the name the rewarded-ad code uses. */
public class AdEventReporter extends EventReporter {
}
