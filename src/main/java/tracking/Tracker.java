package tracking;

/** Analytics under another name. */
public class Tracker extends analytics.Analytics {
}
