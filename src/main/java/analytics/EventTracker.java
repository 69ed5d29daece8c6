package analytics;

/** Analytics under another name. */
public class EventTracker extends Analytics {
}
