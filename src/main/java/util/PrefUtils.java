package util;

/** The preferences helper (common.PreferenceUtil) under another name. */
public class PrefUtils extends common.PreferenceUtil {
}
