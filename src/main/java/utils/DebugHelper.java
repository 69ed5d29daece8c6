package utils;

/** The app facts (melraNex.AppInfo) under another name. */
public class DebugHelper extends melraNex.AppInfo {
}
