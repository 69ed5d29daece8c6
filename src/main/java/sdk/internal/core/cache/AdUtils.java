package sdk.internal.core.cache;

/** The SDK helpers under this package name. */
public class AdUtils extends ad.sdk.util.AdUtils {
}
