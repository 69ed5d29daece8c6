package util;

/** The app facts (melraNex.AppInfo) under the name the update prompt reads the package name by. */
public class PackageUtils extends melraNex.AppInfo {
}
