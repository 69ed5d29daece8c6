package ad.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.response.AdContent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ValroRo.EventDispatcher;
import ad.sdk.core.AdTracker;
import ad.sdk.core.DeviceIdHelper;
import ad.sdk.core.IdHolder;
import ad.sdk.core.NetworkHelper;
import app.ad.store.KeyValueStore;
import app.ad.store.NoopKeyValueStore;
import events.EventType;

/** The SDK's helpers and endpoints; its other package names extend this class. */
public class AdUtils {
    /** The SDK config, the ad request and the user-behaviour endpoints (set by FlatAdSDK.initialize). */
    public static String configUrl, defaultUrl, behaviorUrl;

    /** The parameters every request to the ad server carries. */
    public static void putCommonParams(Map params, Context context) {
        // All values are strings. "ver" is 0 when the app's package info can't be read.
        params.put("appid", FlatAdSDK.getAppId());
        params.put("pkg", context.getPackageName());
        params.put("ver", String.valueOf(getVersionCode(context)));
        params.put("cver", FlatAdSDK.getSdkVersion());
        params.put("gaid", DeviceIdHelper.getGaid(context));
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        // Only the language code, e.g. "en", without the country.
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("network", NetworkHelper.networkType(context));
    }

    /**
     * Needs FlatAdSDK.appContext to be set, so it fails before initialization.
     */
    private static SharedPreferences prefs() {
        return FlatAdSDK.appContext.getSharedPreferences("flat_sdk_pref", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes in the background, but a read right after already sees the value.
        prefs().edit().putString(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /**
     * null counts as empty.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListEmpty(List list) {
        return isEmpty(list);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package can't be found.
            return 0;
        }
    }

    /** No log is sent while there is no log endpoint. */
    public static boolean isUploadLogDisabled() {
        return TextUtils.isEmpty(AdTracker.baseUrl);
    }

    /** The advertising id from Play services; throws where they are missing. Not on the main thread. */
    public static IdHolder getInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new IdHolder(info.getId(), info.isLimitAdTrackingEnabled());
    }

    /** MD5 of the text, in hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x keeps leading zeros: a digest starting with byte 0x0f gives "0f..." and always
            // 32 characters. Signum 1 keeps the number positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Every Java platform has MD5 and UTF-8, so only a null text ends up here.
            throw new IllegalStateException(e);
        }
    }

    /** The video cache's store of source facts: none is kept, so each source is asked again. */
    public static KeyValueStore getKeyValueStore(Context context) {
        return new NoopKeyValueStore();
    }

    public static File getCacheDir(Context context) {
        // Under the app cache, which the system may clear.
        return new File(context.getCacheDir(), "video-cache");
    }

    public static void prepareDir(String path) {
        // An existing folder is fine; the result is not checked.
        new File(path).mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delete(File file) {
        // listFiles is null for a plain file or an unreadable folder, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        // The result is not checked; a folder still holding something stays.
        file.delete();
    }

    /** Puts a download event on the program's event bus. */
    public static void post(Object event) {
        // Every event goes out as DOWNLOAD_CHANGED, whatever it is.
        EventDispatcher.getInstance().publish(EventType.DOWNLOAD_CHANGED, event);
    }

    public static boolean isBlank(String text) {
        // Whitespace only counts as blank.
        return text == null || text.trim().isEmpty();
    }

    /** The key of a download: the hash of its URL. */
    public static String hashKey(String url) {
        return hash(url);
    }

    /** The last part of the URL's path, or the URL's hash with ".apk" when its path has none. */
    public static String getFileName(String url) {
        // A path ending in "/dl/app.apk" gives "app.apk"; the query is left out. The segment comes
        // decoded, so "a%2Fb.apk" gives "b.apk" through getName.
        String segment = Uri.parse(url).getLastPathSegment();
        return isBlank(segment) ? hash(url) + ".apk" : new File(segment).getName();
    }

    /**
     * Opens an ad's target: the deep link first (with byPackage, the installed app of that package,
     * at the link when one is given), else the link (openLink). In a web view (inWeb) an http(s)
     * deep link is left to the view itself. Returns whether something was opened.
     */
    public static boolean openDeepLink(Context context, String deepLink, String link, AdContent content,
                                       String creativeType, String adType, boolean inWeb, boolean byPackage) {
        Intent intent = null;
        // With byPackage, deepLink is a package name. An app that isn't installed gives no intent,
        // and the link is tried instead.
        if (byPackage && !isBlank(deepLink)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(deepLink);
            if (intent != null && !isBlank(link)) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(deepLink);
        } else if (!isBlank(deepLink) && !(inWeb && deepLink.matches("(?i)https?:.*"))) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        }
        // Reported as a deep link click only when an activity actually started.
        if (intent != null && startActivity(context, intent)) {
            AdTracker.logAdAction(content, context, creativeType, "deeplink", "click", adType);
            return true;
        }
        // A link equal to the deep link is not opened again, so with inWeb an http(s) one stays
        // with the web view.
        return !isBlank(link) && !link.equals(deepLink) && openLink(context, link, content, creativeType, adType);
    }

    /**
     * Same as openDeepLink.
     */
    public static boolean handleClick(Context context, String deepLink, String link, AdContent content,
                                      String creativeType, String adType, boolean inWeb, boolean byPackage) {
        return openDeepLink(context, deepLink, link, content, creativeType, adType, inWeb, byPackage);
    }

    /**
     * Same as openDeepLink.
     */
    public static boolean handleUrl(Context context, String deepLink, String link, AdContent content,
                                    String creativeType, String adType, boolean inWeb, boolean byPackage) {
        return openDeepLink(context, deepLink, link, content, creativeType, adType, inWeb, byPackage);
    }

    /**
     * Same as openDeepLink, unlike the five-argument openLink below.
     */
    public static boolean openLink(Context context, String deepLink, String link, AdContent content,
                                   String creativeType, String adType, boolean inWeb, boolean byPackage) {
        return openDeepLink(context, deepLink, link, content, creativeType, adType, inWeb, byPackage);
    }

    /** Opens the link outside the app (browser, store) and reports the click. */
    public static boolean openLink(Context context, String link, AdContent content, String creativeType, String adType) {
        // Nothing is reported when no app can open the link.
        if (!startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))) return false;
        AdTracker.logAdAction(content, context, creativeType, "browser", "click", adType);
        return true;
    }

    private static boolean startActivity(Context context, Intent intent) {
        try {
            // NEW_TASK lets the context be a non-activity one, such as the application context.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler gives false; other exceptions reach the caller.
            return false;
        }
    }

    /** Keeps the text in the file at path; a failed write leaves no file. */
    public static void saveCache(String path, String text) {
        File file = new File(path);
        // Creates any missing parent folders first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A partly written file goes, so readCache never returns half a text.
            file.delete();
        }
    }

    /** The text kept at path while it is younger than maxAgeMillis, else null. */
    public static String readCache(String path, long maxAgeMillis) {
        File file = new File(path);
        // An age equal to the limit is stale: with 60000 ms, a file written 60000 ms ago gives
        // null. A missing file or a folder gives null too.
        if (!file.isFile() || System.currentTimeMillis() - file.lastModified() >= maxAgeMillis) return null;
        // The whole file is read at once.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void clearCache(String path) {
        // A folder goes with all it holds.
        delete(new File(path));
    }
}
