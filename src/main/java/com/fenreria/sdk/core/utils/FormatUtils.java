package com.fenreria.sdk.core.utils;

import java.util.Locale;

public class FormatUtils {
    /**
     * Bytes in binary units, e.g. 1536 gives "1.5 KB".
     */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }
}
