package adsdk.core.internal.common;

/** ad.sdk.core.AdImageLoader under this package name. */
public class AdImageLoader extends ad.sdk.core.AdImageLoader {
}
