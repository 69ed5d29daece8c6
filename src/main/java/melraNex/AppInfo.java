/*
 * Reads facts about the running app and device from the Android framework: the comment stored in
 * the installed APK's zip file, the OS release and default language, the version name and code,
 * the package name and whether the app is debuggable. The version getters both go through
 * getPackageInfo and read fields from its result, so they depend on it finding the package.
 */
package melraNex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appsflyer.BuildFlags;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import wKYEVcm_nabob.wKYEVcm_nabob_2;

public class AppInfo {

    /**
     * 获取apk的包注释信息。
     *
     */
    public static String getApkComment(Context context) {
        String apkAbsolutePath = context.getPackageCodePath();
        File file = new File(apkAbsolutePath);
        ZipFile zipFile = null;
        try {
            // Below KitKat the zip comment is not read, and the method falls through to the fixed
            // fallback string at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                zipFile = new ZipFile(file);
                return zipFile.getComment();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // finally closes the zip on both the successful return and the error path; a failure
            // while closing is only printed.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Reached when the SDK check fails or the APK cannot be opened as a zip.
        return wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
    }

    /** 获取系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 获取系统语言 */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 获取app版本名称 */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /** 获取app版本号 */
    public static int getVersionCode(Context context) {
        int versionCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//android 9.0以上
            // On Android 9 and later the long version code is used; because it passes through
            // String.valueOf and parseInt, a value above Integer.MAX_VALUE throws
            // NumberFormatException instead of being truncated.
            versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        } else {
            versionCode = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
        }
        return versionCode;
    }

    public static String getPackageName(Context context){
        // When the AppsFlyer BuildFlags check reports the app as repackaged, a fixed string is
        // returned in place of the context's package name.
        if(BuildFlags.isRepackaged(context)){
            return wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
        }else{
            return context.getPackageName();
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            // Flags 0 asks only for the basic PackageInfo fields; if the package is not found, pi
            // stays null and null is returned.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * 调试模式，true调试模式，false非调试模式
     *
     */
    public static boolean isDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // Masks the manifest's debuggable bit out of the flags, so any nonzero result means the
        // app was built debuggable.
        int i = info.flags & ApplicationInfo.FLAG_DEBUGGABLE;
        if (0 != i) {
            return true;
        } else {
            return false;
        }
    }
}
