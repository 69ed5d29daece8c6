package util;

/** The preferences helper (common.PrefsHelper) under another name. */
public class PrefsUtil extends common.PrefsHelper {
}
