package sdk;

/** The app facts (melraNex.AppInfo) under another name. */
public class DebugUtils extends melraNex.AppInfo {
}
