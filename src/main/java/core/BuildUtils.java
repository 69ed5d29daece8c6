package core;

/** The app facts (melraNex.AppInfo) under another name. */
public class BuildUtils extends melraNex.AppInfo {
}
