package tracking;

/** Analytics (analytics.EventLogger) under another name. */
public class EventTracker extends analytics.EventLogger {
}
