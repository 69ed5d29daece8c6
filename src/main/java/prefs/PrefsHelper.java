package prefs;

/** The preferences helper (common.PreferenceUtil) under another name. */
public class PrefsHelper extends common.PreferenceUtil {
}
