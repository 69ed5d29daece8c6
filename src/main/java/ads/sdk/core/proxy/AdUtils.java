package ads.sdk.core.proxy;

/** The SDK helpers under this package name. */
public class AdUtils extends ad.sdk.util.AdUtils {
}
