package app.util;

/** ad.sdk.core.AdLogger under this package name. */
public class AdLogger extends ad.sdk.core.AdLogger {
}
