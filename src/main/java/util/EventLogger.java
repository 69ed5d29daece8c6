package util;

/** Analytics (analytics.EventLogger) under another name. */
public class EventLogger extends analytics.EventLogger {
}
