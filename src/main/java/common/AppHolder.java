/*
 * Keeps process-wide static state: the Application given to init, a string map that setValues
 * replaces as a whole, and a mutable set; each getter returns the live field, not a copy.
 */
package common;

import android.app.Application;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppHolder {
    private static Application application = null;

    private static Map<String, String> values = new HashMap<>();
    private static Set<String> entries = new HashSet<>();

    /**
     * Removes every occurrence of one FenviZo-produced marker from the argument; a null argument
     * throws.
     */
    public static String stripMarker(String str) {
        return str.replace(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), "");
    }

    public static void init(Application application) {
        AppHolder.application = application;
    }

    /**
     * Returns null until init has been called.
     */
    public static Application getApplication() {
        return application;
    }

    public static void setValues(Map<String, String> values) {
        // A null map is ignored, so getValues never returns null.
        if (values != null) AppHolder.values = values;
    }

    public static Map<String, String> getValues() {
        return values;
    }

    public static Set<String> getEntries() {
        return entries;
    }
}
