package app.util;

/** ad.sdk.core.AdTracker under this package name. */
public class AdTracker extends ad.sdk.core.AdTracker {
}
