/*
 * Gives analytics' ten-value track the static name trackEvent, passing every argument through
 * unchanged and in the same order.
 */
package uIvsNp7_nabob;

/** Analytics (analytics.Analytics) under another name, with its ten-value event. */
public class EventAnalytics extends analytics.Analytics {

    public static void trackEvent(String category, String action, String eventType, String result, String relatedId,
                                     double value, String detail, String module, String detail2, String detail3) {
        track(category, action, eventType, result, relatedId, value, detail, module, detail2, detail3);
    }
}
