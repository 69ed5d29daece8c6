/*
 * Exposes static entry points that the game's script layer calls to reach native ads, Umeng and
 * EventLogger analytics, billing, remote config, locale, network and vibration services, mostly as
 * thin wrappers over singletons such as AdManager and SdkManager. Most ad, Umeng and vibration
 * calls post a Runnable to AppRuntime's handler and return at once. Query methods answer
 * synchronously on the caller's thread. Several queries have a report variant that pushes the same
 * value back to a script target through ExportJavaFunction.CallBackToJS instead of returning it.
 * Shared state is limited to the AppState singleton, which init flags and whose activity several
 * calls read.
 */
package bridge;

import android.text.TextUtils;
import android.util.Log;

import analytics.EventLogger;

import com.appsflyer.MaxAds;
import com.appsflyer.UmengAnalytics;
import com.appsflyer.GsonHolder;
import com.appsflyer.AppRuntime;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import typeinfo.TypeHolder;

import util.AppUtils;
import util.CommonUtils;
import util.NetworkUtils;
import util.SdkInitializer;
import util.VibrateUtils;

public class GameBridge {
    /**
     * Tag used by every Log call in the class; it is a non-final static, so any assignment to it
     * changes the tag of all later log lines.
     */
    private static String TAG = decoder.StringDecoder.decode(new byte[]{}, "");

    /**
     * Marks the app initialized at once, then defers SDK setup by 10 ms through AppRuntime's
     * handler so the caller returns before any SDK work begins; the str argument is not read.
     */
    public static void init(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        // Set before the delayed task is posted, so code reading AppState.initialized sees true
        // even though SdkInitializer has not run yet.
        AppState.getInstance().initialized = true;
        AppRuntime.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both calls share one Runnable, so tracking only starts after
                // SdkInitializer.initialize has returned; an exception there would leave tracking
                // unstarted.
                SdkInitializer.getInstance().initialize();
                TrackingManager.getInstance().startTracking();
            }
        }, 10);
    }

    /**
     * Forwards the login identity to EventLogger on the caller's thread, with no posting or checks
     * on userId or cluster.
     */
    public static void onLoginSuccess(String userId, String cluster) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        EventLogger.onLoginSuccess(userId, cluster);
    }

    /**
     * Synchronous readiness check on the caller's thread; unlike showRewardedVideoAd it is not
     * posted, so the answer reflects AdManager's state at the moment of the call.
     */
    public static boolean hasRewardedVideoAd(String scene) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return ads.AdManager.getInstance().hasRewardedVideo(scene);
    }

    /**
     * Same check as hasRewardedVideoAd, but the boolean is delivered to target through
     * CallBackToJS, under a method name from StringDecoder, rather than returned.
     */
    public static void reportRewardedVideoAdReady(Object target, String scene) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), ads.AdManager.getInstance().hasRewardedVideo(scene));
    }

    /**
     * The show request is posted, so this returns before the ad appears; this method does no
     * readiness test of its own.
     */
    public static void showRewardedVideoAd(String scene) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().showRewardedVideo(scene);
            }
        });
    }

    /**
     * Synchronous interstitial check, mirroring the rewarded path.
     */
    public static boolean hasInterstitialAd(String scene) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return ads.AdManager.getInstance().hasInterstitialAd(scene);
    }

    public static void reportInterstitialAdReady(Object target, String scene) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), ads.AdManager.getInstance().hasInterstitialAd(scene));
    }

    /**
     * Posted like showRewardedVideoAd, with no readiness test here.
     */
    public static void showInterstitialAd(String scene) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().showInterstitialAd(scene);
            }
        });
    }

    /**
     * location goes unchanged to AdManager, which decides its meaning and valid range.
     */
    public static void showBannerAd(int location) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().showBannerAd(location);
            }
        });
    }

    /**
     * Posted to the same handler as showBannerAd, so a dismiss queued after a show runs after it
     * in posting order.
     */
    public static void dismissBannerAd() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().hideBannerAd();
            }
        });
    }

    /**
     * Shorthand that leaves immediate false.
     */
    public static void logEvent(String eventId) {
        logEvent(eventId, false);
    }

    /**
     * Records one event through EventLogger, passing immediate through unchanged.
     */
    public static void logEvent(String eventId, boolean immediate) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + eventId + decoder.StringDecoder.decode(new byte[]{}, "") + immediate);
        // An eventId equal to the StringDecoder constant is dropped; because the constant is the
        // receiver of equals, a null eventId does not throw here and goes on to EventLogger.
        if (decoder.StringDecoder.decode(new byte[]{}, "").equals(eventId)) {
            return;
        }

        // Passes the literal 1 as the value, choosing EventLogger's int overload, unlike
        // logEventStatus which passes a String.
        EventLogger.logEventNormal(eventId, 1, immediate);
    }

    /**
     * Shorthand that leaves immediate false.
     */
    public static void logEventStatus(String eventId, String value) {
        logEventStatus(eventId, value, false);
    }

    /**
     * Same filter as logEvent, but forwards the caller's string value instead of the fixed 1.
     */
    public static void logEventStatus(String eventId, String value, boolean immediate) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + eventId + decoder.StringDecoder.decode(new byte[]{}, "") + value + decoder.StringDecoder.decode(new byte[]{}, "") + immediate);
        if (decoder.StringDecoder.decode(new byte[]{}, "").equals(eventId)) {
            return;
        }

        EventLogger.logEventNormal(eventId, value, immediate);
    }

    public static void logEventNormal(String eventId, String valueJson) {
        logEventNormal(eventId, valueJson, false);
    }

    /**
     * Turns a JSON object string into a HashMap of String to Object before handing it to
     * EventLogger; a null or empty string is logged as an error and the event is dropped.
     */
    public static void logEventNormal(String eventId, String valueJson, boolean immediate) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + eventId + decoder.StringDecoder.decode(new byte[]{}, "") + immediate);
        if (TextUtils.isEmpty(valueJson)) {
            Log.e(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        } else {
            try {
                // The anonymous TypeHolder subclass keeps the generic map type available at
                // runtime so fromJson can build the map; the raw HashMap cast then matches
                // EventLogger's map overload.
                EventLogger.logEventNormal(eventId, (HashMap) GsonHolder.getGson().fromJson(valueJson, new TypeHolder<HashMap<String, Object>>() {
                }.getType()), immediate);
            } catch (Exception e) {
                // Malformed JSON or any failure inside EventLogger ends here, so the event is lost
                // with only a stack trace and the caller is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shorthand that leaves immediate false.
     */
    public static void logEventNormal(String eventId, Map<String, Object> map) {
        logEventNormal(eventId, map, false);
    }

    /**
     * Skips both the JSON step and the id filter used by logEvent, passing the map as given.
     */
    public static void logEventNormal(String eventId, Map<String, Object> map, boolean immediate) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + eventId + decoder.StringDecoder.decode(new byte[]{}, "") + immediate);
        EventLogger.logEventNormal(eventId, map, immediate);
    }

    public static void setLogDebug(boolean debug) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + debug);
    }

    /**
     * Sends the error text to UmengAnalytics on the caller's thread, unlike the onEvent methods,
     * which post.
     */
    public static void reportError(String error) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        UmengAnalytics.reportError(error);
    }

    /**
     * Posted to AppRuntime's handler and sent to MobclickAgent with the app context; eventId is
     * final so the Runnable can capture it.
     */
    public static void onEvent(final String eventId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppRuntime.getContext(), eventId);
            }
        });
    }

    /**
     * Same as the one-argument onEvent, with label passed through to MobclickAgent.
     */
    public static void onEvent(final String eventId, final String label) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppRuntime.getContext(), eventId, label);
            }
        });
    }

    /**
     * mapJson is parsed on the caller's thread; if CommonUtils.parseMap yields null, nothing is
     * posted and the event is dropped without an error log.
     */
    public static void onEventMap(final String eventId, final String mapJson) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        final Map<String, String> map = CommonUtils.parseMap(mapJson);
        if (map != null) {
            AppRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The parsed map is captured by the Runnable and read later on the handler's
                    // thread.
                    MobclickAgent.onEvent(AppRuntime.getContext(), eventId, map);
                }
            });
        }
    }

    /**
     * The map is not copied here, so changes the caller makes before the Runnable runs are what
     * MobclickAgent receives; a null map drops the event.
     */
    public static void onEventMap(final String eventId, final Map<String, String> map) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        if (map != null) {
            AppRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(AppRuntime.getContext(), eventId, map);
                }
            });
        }
    }

    /**
     * Unlike onEventMap, a failed parse does not drop the event: an empty map is used so the
     * numeric value is still reported.
     */
    public static void onEventValue(String eventId, String mapJson, int value) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        Map<String, String> map = CommonUtils.parseMap(mapJson);
        if (map == null) {
            map = new HashMap<>();
        }
        // map is never null on this path, so the null check in the Map overload always passes for
        // calls coming from here.
        onEventValue(eventId, map, value);
    }

    /**
     * value is sent together with the attributes; only a null map stops the event.
     */
    public static void onEventValue(final String eventId, final Map<String, String> map, final int value) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        if (map != null) {
            AppRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEventValue(AppRuntime.getContext(), eventId, map, value);
                }
            });
        }
    }

    /**
     * Writes the script's message to the verbose log under TAG, unchanged.
     */
    public static void gameLog(String message) {
        Log.v(TAG, message);
    }

    /**
     * Synchronous billing-readiness query on the caller's thread.
     */
    public static boolean isBillingInitSuccess() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return sdk.SdkManager.getInstance().isBillingInitSuccess();
    }

    /**
     * Callback form of isBillingInitSuccess, re-querying SdkManager at call time.
     */
    public static void reportBillingInitSuccess(Object target) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), sdk.SdkManager.getInstance().isBillingInitSuccess());
    }

    /**
     * productId is logged and handed to SdkManager on the caller's thread, not posted, so any
     * thread requirement of the billing flow is left to SdkManager.
     */
    public static void launchBillingFlow(String productId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + productId);
        sdk.SdkManager.getInstance().launchBillingFlow(productId);
    }

    /**
     * Consumption by token, also run directly on the caller's thread.
     */
    public static void consumeBillingIapPurchase(String purchaseToken) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + purchaseToken);
        sdk.SdkManager.getInstance().consumeBillingIapPurchase(purchaseToken);
    }

    /**
     * Checks connectivity with the app context taken from AppRuntime.
     */
    public static boolean isNetworkAvailable() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return NetworkUtils.isNetworkAvailable(AppRuntime.getContext());
    }

    public static void reportNetworkAvailable(Object target) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), NetworkUtils.isNetworkAvailable(AppRuntime.getContext()));
    }

    /**
     * Builds a language and region code from the resource configuration's locale rather than
     * Locale.getDefault, then rewrites its separators.
     */
    public static String countryLanguageCode() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        // Locale.toString gives an empty string when both language and country are empty; that
        // case skips the rewriting and returns the empty string.
        String locale = AppRuntime.getContext().getResources().getConfiguration().locale.toString();
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + locale);
        if (!TextUtils.isEmpty(locale)) {
            // One separator is swapped for another before splitting; String.split treats its
            // argument as a regular expression.
            locale = locale.replace(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
            String[] split = locale.split(decoder.StringDecoder.decode(new byte[]{}, ""));
            // Keep only the first two parts of the locale
            if (split.length > 2) {
                // For three parts A, B, C, split.length is 3, so the result is A, the joining
                // string, then B; with two parts or fewer the replaced string is returned as it
                // is.
                locale = split[0] + decoder.StringDecoder.decode(new byte[]{}, "") + split[1];
            }

        }

        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + locale);
        return locale;
    }

    /**
     * Recomputes countryLanguageCode, including its logging, on each callback.
     */
    public static void reportCountryLanguageCode(Object target) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), countryLanguageCode());
    }

    /**
     * Uses the default locale's country, which Locale returns as an empty string when no region is
     * set.
     */
    public static String countryCode() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        String country = Locale.getDefault().getCountry();
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + country);
        return country;
    }

    public static void reportCountryCode(Object target) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), countryCode());
    }

    /**
     * Returns whatever SdkManager holds, with no fallback here, so a null or empty value reaches
     * the caller unchanged.
     */
    public static String ipCountryCode() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        String ipCountryCode = sdk.SdkManager.getInstance().getIpCountryCode();
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + ipCountryCode);
        return ipCountryCode;
    }

    public static void reportIpCountryCode(Object target) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), sdk.SdkManager.getInstance().getIpCountryCode());
    }

    /**
     * Server time in milliseconds from SdkManager; serverTimeMillisLong makes the same call and
     * returns the same value.
     */
    public static long serverTimeMillis() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return sdk.SdkManager.getInstance().getServerTimeMillis();
    }

    public static long serverTimeMillisLong() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return sdk.SdkManager.getInstance().getServerTimeMillis();
    }

    /**
     * The long from SdkManager is passed to CallBackToJS as is.
     */
    public static void reportServerTimeMillis(Object target) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(target, decoder.StringDecoder.decode(new byte[]{}, ""), sdk.SdkManager.getInstance().getServerTimeMillis());
    }

    /**
     * Runs on the caller's thread with AppState's activity; any exception from MaxAds is caught
     * and printed so the script call returns normally.
     */
    public static void showMediationDebugger() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        try {
            MaxAds.showMediationDebugger(AppState.getInstance().activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No log line; milliseconds and amplitude go unchanged to VibrateUtils, which decides their
     * valid ranges.
     */
    public static void vibrateOneShot(final int milliseconds, final int amplitude) {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrateOneShot(AppRuntime.getContext(), milliseconds, amplitude);
            }
        });
    }

    /**
     * patternJson stays a raw string here; parsing it and handling the repeat index happen inside
     * VibrateUtils.
     */
    public static void vibrateWaveform(final String patternJson, final int repeat) {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrateWaveform(AppRuntime.getContext(), patternJson, repeat);
            }
        });
    }

    /**
     * Posted, so it runs after any vibrate call posted earlier to the same handler.
     */
    public static void vibrateCancel() {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrateCancel(AppRuntime.getContext());
            }
        });
    }

    /**
     * Reads an array from configJson under a fixed key, collects its elements as Integers and
     * hands the list to SdkManager.setTrackIds.
     */
    public static void pMaxGetConfig(String configJson) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        List<Integer> arrayList = new ArrayList<Integer>();
        try {
            JSONArray jSONArray = new JSONObject(configJson).getJSONArray(decoder.StringDecoder.decode(new byte[]{82, 94, 15, 86, 109, 91, 85, 66}, ""));
            for (int i = 0; i < jSONArray.length(); i++) {
                // The cast needs each element to be an Integer; a non-integer element throws, the
                // loop stops, and ids already collected are kept.
                arrayList.add((Integer) jSONArray.get(i));
            }
        } catch (Exception e) {
            // Invalid JSON or a missing key also end here, before any element is added.
            e.printStackTrace();
        }
        // Runs even after a failure, so SdkManager receives an empty or partial list.
        sdk.SdkManager.getInstance().setTrackIds(arrayList);
    }

    /**
     * Any exception from SdkManager.pMaxCreate is caught and printed so the script call returns
     * normally.
     */
    public static void pMaxCreate(int trackId, String key, String value) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        try {
            sdk.SdkManager.getInstance().pMaxCreate(trackId, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the id and value to SdkManager.reportEvent, swallowing exceptions the same way.
     */
    public static void stuffCreate(int eventId, String value) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        try {
            sdk.SdkManager.getInstance().reportEvent(eventId, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct call to SdkManager on the caller's thread, not posted.
     */
    public static void refreshPurchases() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        sdk.SdkManager.getInstance().refreshPurchases();
    }

    /**
     * appKey is passed to SdkManager unchanged.
     */
    public static void orderHistory(String appKey) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        sdk.SdkManager.getInstance().orderHistory(appKey);
    }

    /**
     * record is passed unchanged; its format is SdkManager's concern.
     */
    public static void updateOrderState(String record) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        sdk.SdkManager.getInstance().updateOrderState(record);
    }

    /**
     * Opens the store page from the handler's thread, using AppState's activity and the store name
     * reported by SdkManager.
     */
    public static void openAppInPlay(final String appPackage) {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Falls back to this app's own package when none is given
                String packageName = TextUtils.isEmpty(appPackage)
                        ? AppUtils.getPackageName(AppRuntime.getContext()) : appPackage;

                // The activity is read when the Runnable runs, not when it is posted.
                CommonUtils.openStorePage(AppState.getInstance().activity, packageName, sdk.SdkManager.getInstance().getStoreName());
            }
        });
    }

    /**
     * Remote-config reads are synchronous and unlogged; SdkManager decides what each name maps to.
     */
    public static boolean getEnableFunc(String name) {
        return sdk.SdkManager.getInstance().getEnableFunc(name);
    }

    /**
     * defaultValue is handed to SdkManager, which decides when it is returned.
     */
    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return sdk.SdkManager.getInstance().getBooleanValue(key, defaultValue);
    }

    public static float getNumberValue(String key, float defaultValue) {
        return sdk.SdkManager.getInstance().getNumberValue(key, defaultValue);
    }

    public static String getStringValue(String key, String defaultValue) {
        return sdk.SdkManager.getInstance().getStringValue(key, defaultValue);
    }

    /**
     * Position, size and the isBottom flag go unchanged to AdManager on the handler's thread.
     */
    public static void fenreRiaShowIconAd(final String unitId, final int x, final int y, final int w, final int h, final boolean isBottom) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().fenreRiaShowIconAd(unitId, x, y, w, h, isBottom);
            }
        });
    }

    /**
     * Hide request posted, so it follows any show for the same unitId posted earlier.
     */
    public static void fenreRiaHideIconAd(final String unitId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().fenreRiaHideIconAd(unitId);
            }
        });
    }

    /**
     * Load request posted; okSpinIsIconReady can then be polled until it reports true.
     */
    public static void okSpinLoadIconAd(final String unitId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinLoadIconAd(unitId);
            }
        });
    }

    /**
     * Logs both the unitId and the answer, unlike the other queries, which only log on entry.
     */
    public static boolean okSpinIsIconReady(String unitId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        boolean okSpinIsIconReady = ads.AdManager.getInstance().okSpinIsIconReady(unitId);
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + okSpinIsIconReady);
        return okSpinIsIconReady;
    }

    /**
     * size and margin go to AdManager unchanged, with x and y giving the position.
     */
    public static void okSpinShowIconAd(final String unitId, final int x, final int y, final int size, final int margin) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinShowIconAd(unitId, x, y, size, margin);
            }
        });
    }

    /**
     * Posted after any earlier show for the same unitId.
     */
    public static void okSpinHideIconAd(final String unitId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinHideIconAd(unitId);
            }
        });
    }

    /**
     * Synchronous check on the caller's thread, meant to precede okSpinOpenInteractive.
     */
    public static boolean okSpinIsInteractiveReady(String unitId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        return ads.AdManager.getInstance().okSpinIsInteractiveReady(unitId);
    }

    /**
     * Posted; no readiness check is made here before opening.
     */
    public static void okSpinOpenInteractive(final String unitId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinOpenInteractive(unitId);
            }
        });
    }

    /**
     * Same argument shape as okSpinShowIconAd, routed to AdManager's torroNo variant.
     */
    public static void torroNoShowIconAd(final String unitId, final int x, final int y, final int size, final int margin) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().torroNoShowIconAd(unitId, x, y, size, margin);
            }
        });
    }

    /**
     * Posted after any earlier show for the same unitId.
     */
    public static void torroNoHideIconAd(final String unitId) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + unitId);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().torroNoHideIconAd(unitId);
            }
        });
    }
}
