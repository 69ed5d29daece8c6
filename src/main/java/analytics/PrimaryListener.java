package analytics;

/** The uploader (analytics.EventReporter) that Analytics.init picks for the main brand. */
class PrimaryListener extends EventReporter {
}
