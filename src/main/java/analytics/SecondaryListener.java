package analytics;

/** The uploader (analytics.EventReporter) that Analytics.init picks for any other brand. */
class SecondaryListener extends EventReporter {
}
