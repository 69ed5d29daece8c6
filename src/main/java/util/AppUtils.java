package util;

/** The app facts (melraNex.AppInfo) under another name. */
public class AppUtils extends melraNex.AppInfo {
}
