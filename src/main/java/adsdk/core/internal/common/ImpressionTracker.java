package adsdk.core.internal.common;

/** ad.sdk.core.ImpressionTracker under this package name. */
public class ImpressionTracker extends ad.sdk.core.ImpressionTracker {
}
