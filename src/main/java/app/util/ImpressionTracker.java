package app.util;

/** ad.sdk.core.ImpressionTracker under this package name. */
public class ImpressionTracker extends ad.sdk.core.ImpressionTracker {
}
