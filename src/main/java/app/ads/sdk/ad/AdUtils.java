package app.ads.sdk.ad;

/** The SDK helpers under this package name. */
public class AdUtils extends ad.sdk.util.AdUtils {
}
