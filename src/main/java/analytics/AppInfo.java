package analytics;

import android.content.Context;

/** The app facts (melraNex.AppInfo) under another name; the channel is the one the APK's comment carries. */
public class AppInfo extends melraNex.AppInfo {

    /**
     * The channel is whatever the APK comment holds.
     */
    public static String getChannel(Context context) {
        return getApkComment(context);
    }
}
