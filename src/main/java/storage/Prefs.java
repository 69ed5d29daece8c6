package storage;

/** The preferences helper (common.PreferenceUtil) under another name. */
public class Prefs extends common.PreferenceUtil {
}
