package adsdk.core.internal.common;

/** ad.sdk.core.AdTracker under this package name. */
public class AdTracker extends ad.sdk.core.AdTracker {
}
