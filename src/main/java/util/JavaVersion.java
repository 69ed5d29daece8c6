package util;

/** The major Java version of the runtime (Gson's JavaVersion). */
public final class JavaVersion {

    /**
     * Comes from Gson's internal package, which is outside Gson's public API.
     */
    public static int getMajorJavaVersion() {
        return com.google.gson.internal.JavaVersion.getMajorJavaVersion();
    }
}
