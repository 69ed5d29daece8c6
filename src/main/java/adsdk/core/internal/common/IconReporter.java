package adsdk.core.internal.common;

/** ad.sdk.core.IconReporter under this package name. */
public class IconReporter extends ad.sdk.core.IconReporter {
}
