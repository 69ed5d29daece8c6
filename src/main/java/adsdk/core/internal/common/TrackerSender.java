package adsdk.core.internal.common;

/** ad.sdk.core.ImpressionTracker under this name. */
public class TrackerSender extends ad.sdk.core.ImpressionTracker {
}
