package analytics;

/** The preferences helper (common.PrefsHelper) under another name. */
public class Preferences extends common.PrefsHelper {
}
