package app.ad.sdk.util;

/** The SDK helpers under this package name. */
public class AdUtils extends ad.sdk.util.AdUtils {
}
