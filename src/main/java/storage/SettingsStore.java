package storage;

/** The preferences helper (common.PreferenceUtil) under another name. */
public class SettingsStore extends common.PreferenceUtil {
}
