package billing;

/** The app facts (melraNex.AppInfo) under another name. */
public class AppInfo extends melraNex.AppInfo {
}
