/*
 * Static analytics facade: init picks one listener object based on a brand string, registers an
 * activity lifecycle tracker, records the init time and sends a few startup events. After that,
 * every public tracking overload wraps its payload in an item type (AdInfo, CountItem, StringItem,
 * MapItem, ObjectItem, KeyValueItem) and funnels it through the private track(String, JsonItem,
 * boolean) to that listener. Login methods check their arguments, then post work to the AppContext
 * handler that stores user and cluster values in Preferences and notifies the listener. Tracking,
 * login and setEnabled calls made before init has assigned the listener are logged as errors and
 * dropped; flush just returns.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lifecycle.ActivityTracker;
import lifecycle.TrackerCallback;
import eventfilter.EventFilter;
import decoder.StringDecoder;
import items.AdInfo;
import items.CountItem;
import items.JsonItem;
import items.KeyValueItem;
import items.MapItem;
import items.ObjectItem;
import items.StringItem;

/**
 * All members are static; the listener field is the only state kept in this class, and whether it
 * is null doubles as the "initialized" flag.
 */
public class Analytics {

    /**
     * Assigned once by init(Application, String) to a PrimaryListener or SecondaryListener;
     * nothing in this class resets it to null, so once set it stays set for the process lifetime.
     */
    private static LifecycleListener listener;

    /**
     * Decoded once in the static initializer and shared by every Log and AppLogger call here,
     * including those inside the posted login runnables.
     */
    private static String TAG;
    static {
        TAG = StringDecoder.decode(new byte[]{},
                "");
    }

    /**
     * Any exception from AdjustHelper is printed and swallowed, so a failure there never
     * interrupts the tracking call that triggered it.
     */
    private static void trackEvent(String title) {
        try {
            com.appsflyer.AdjustHelper.trackEvent(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setLogDebug(boolean debug) {
    }

    public static void init() {
    }

    /**
     * Delegates with a decoded default brand, which then decides which listener implementation
     * init creates.
     */
    public static void init(Application app) {
        init(app,
                StringDecoder.decode(new byte[]{},
                        ""));
    }

    /**
     * AppContext.init runs on every call, but the rest runs only while listener is null, so a
     * second call neither registers another lifecycle tracker nor replaces the listener. If the
     * listener cannot be created, it stays null and a later init call repeats the whole setup.
     */
    public static void init(final Application app, final String brand) {
        // Must run first: Preferences.put and the MobclickAgent calls below all take
        // AppContext.getContext().
        AppContext.init(app);
        if (listener == null) {
            Log.v(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            // Stores the wall-clock time of this init under a decoded key, as a long.
            long timestamp = System.currentTimeMillis();
            Preferences.put(AppContext.getContext(),
                    StringDecoder.decode(new byte[]{},
                            ""), timestamp);
            try {
                // The empty catch means a registration failure leaves init running without
                // lifecycle callbacks; listener selection and the startup events still happen.
                new ActivityTracker().register(app, new TrackerCallback() {
                    @Override
                    public void onForeground() {
                        // A callback can arrive before listener is assigned further down in init,
                        // hence the null check.
                        if (listener != null) {
                            listener.onForeground();
                        }
                    }

                    @Override
                    public void onBackground() {
                        // Routed through onPause, which logs an error rather than forwarding when
                        // listener is still null.
                        Analytics.onPause();
                    }

                    @Override
                    public void logEvent(String sessionId, long sessionStart, long duration) {
                        try {
                            // The (int) cast keeps only the low 32 bits of the long duration
                            // before it is reported as the event value.
                            MobclickAgent.onEventValue(AppContext.getContext(),
                                    StringDecoder.decode(new byte[]{},
                                            "")
                                    , new HashMap<String, String>(),
                                    (int) duration);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void logEvent(String sessionId, long sessionStart, long lastPingTime, long interval) {
                        try {
                            // This callback makes three independent reports, each in its own try,
                            // so a failure in one does not stop the others.
                            MobclickAgent.onEventValue(AppContext.getContext(),
                                    StringDecoder.decode(new byte[]{},
                                            "")
                                    , new HashMap<String, String>(),
                                    (int) interval);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            MobclickAgent.onEvent(AppContext.getContext(),
                                    StringDecoder.decode(new byte[]{},
                                            ""));
                        } catch (Exception ex) {
                        }
                        try {
                            // The session fields go into one nested JSON object, stored under a
                            // single key of params. The interval is converted from milliseconds to
                            // seconds as a double, e.g. 90500 becomes 90.5.
                            Map<String, Object> params = new HashMap<>();
                            JSONObject obj = new JSONObject();
                            obj.put(StringDecoder.decode(new byte[]{},
                                    ""), sessionId);
                            obj.put(StringDecoder.decode(new byte[]{},
                                    ""), sessionStart);
                            obj.put(StringDecoder.decode(new byte[]{},
                                    ""), lastPingTime);
                            // Duration is reported in seconds.
                            obj.put(StringDecoder.decode(new byte[]{},
                                    ""), (double) interval / 1000);
                            params.put(StringDecoder.decode(new byte[]{},
                                    ""), obj);
                            // Passes saveImmediate true and shouldFilter false, so the session
                            // event skips EventFilter and is saved at once.
                            Analytics.track(StringDecoder.decode(new byte[]{},
                                    ""), params, true
                                    , false);
                            Log.v(TAG,
                                    StringDecoder.decode(new byte[]{},
                                            "") + (
                                            (double) interval / 1000));
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void logEvent(String sessionId, long sessionStart, String pageName, long pageStart, long pageTime) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                });
            } catch (Exception ex) {
            }
            try {
                // The choice is binary: any brand not equal to the decoded constant gets the
                // SecondaryListener.
                if (TextUtils.equals(brand, StringDecoder.decode(new byte[]{},
                        ""))) {
                    listener = new PrimaryListener();
                    Log.v(TAG,
                            StringDecoder.decode(new byte[]{},
                                    "") + brand);
                } else {
                    listener = new SecondaryListener();
                    Log.v(TAG,
                            StringDecoder.decode(new byte[]{},
                                    "") + brand);
                }
            } catch (Exception ex) {
            }
            try {
                // The anonymous HashMap subclass is filled by an instance initializer, which is
                // why the serial warning is suppressed.
                @SuppressWarnings("serial")
                HashMap<String, Object> params = new HashMap<String, Object>() {
                    {
                        put(StringDecoder.decode(new byte[]{},
                                ""), StringDecoder.decode(new byte[]{},
                                ""));
                        put(StringDecoder.decode(new byte[]{},
                                ""), StringDecoder.decode(new byte[]{},
                                ""));
                    }
                };
                // Sent unfiltered and without immediate save; this works only because listener was
                // assigned just above, otherwise track would log an error and drop it.
                track(StringDecoder.decode(new byte[]{},
                        ""), params, false
                        , false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A null map is wrapped in MapItem as the event value; the filter is bypassed, so the
            // null never reaches EventFilter.
            track(StringDecoder.decode(new byte[]{},
                    ""), null, true, false);
            try {
                // Reaches this point only on the init call that actually creates the listener, so
                // the event fires once per process in the normal case.
                MobclickAgent.onEvent(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{},
                                ""));
                Log.v(TAG,
                        StringDecoder.decode(new byte[]{},
                                ""));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Validates on the caller's thread, then posts storage and listener.onUserLogin to the
     * AppContext handler, so these happen after this method returns. Preconditions: init has run
     * and both arguments are non-empty.
     */
    public static void onLoginSuccess(final String userId, final String cluster) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }

        // The non-empty check also guarantees cluster has at least one character, so charAt(length
        // - 1) in the runnable cannot go out of range.
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(cluster)) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppLogger.v(TAG,
                        StringDecoder.decode(new byte[]{},
                                "")
                                + userId
                                + StringDecoder.decode(new byte[]{},
                                "") + cluster);

                // Strip a trailing slash before storing.
                String newUrl = cluster;
                // Removes at most one trailing slash: "a/b//" becomes "a/b/".
                if (newUrl.charAt
                        (newUrl.length() - 1) == '/') {
                    newUrl = newUrl.substring(0,
                            newUrl.length() - 1);
                }
                // The slash-trimmed value and its normalized copy are stored under two different
                // keys.
                Preferences.put(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{},
                                ""), newUrl);
                // String.replace substitutes every occurrence of the literal target, not a regular
                // expression match.
                String normalized = newUrl.replace(
                        StringDecoder.decode(new byte[]{},
                                "")
                        , StringDecoder.decode(new byte[]{}, ""));

                AppLogger.v(TAG,
                        StringDecoder.decode(new byte[]{},
                                "")
                                + normalized);

                Preferences.put(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{},
                                ""), userId);
                Preferences.put(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{}, ""), normalized);
                // Reads the static listener when the runnable executes; because this class never
                // clears it, it is still non-null after the earlier check.
                listener.onUserLogin();
            }
        });
    }

    /**
     * Same flow as the string-id variant, except that id must be positive and a token is also
     * required and stored.
     */
    public static void onLoginSuccess(final long id, final String token, final String cluster) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }

        // Rejects zero and negative ids along with empty token or cluster; nothing is posted in
        // that case.
        if (id <= 0
                || TextUtils.isEmpty(token)
                || TextUtils.isEmpty(cluster)) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        AppContext.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppLogger.v(TAG,
                        StringDecoder.decode(new byte[]{},
                                "")
                                + id
                                + StringDecoder.decode(new byte[]{},
                                "") + cluster);

                // Strip a trailing slash before storing.
                String newUrl = cluster;
                if (newUrl.charAt
                        (newUrl.length() - 1) == '/') {
                    newUrl = newUrl.substring(0,
                            newUrl.length() - 1);
                }
                // Two chained literal replacements: every occurrence of the first decoded target
                // is deleted, then the second replacement runs on that result. Reordering them can
                // change the output.
                String normalized = newUrl.replace(
                        StringDecoder.decode(new byte[]{},
                                "")
                        , "")
                        .replace(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));

                AppLogger.v(TAG,
                        StringDecoder.decode(new byte[]{},
                                "")
                                + normalized);

                // Unlike the string-id variant, only the normalized cluster is stored, not the
                // trimmed raw value.
                Preferences.put(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{}, ""), normalized);
                // The id is stored twice under different keys, once as a long and once as its
                // decimal string.
                Preferences.put(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{},
                                ""), id);
                Preferences.put(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{},
                                ""), "" + id);
                Preferences.put(AppContext.getContext(),
                        StringDecoder.decode(new byte[]{},
                                ""), token);
                listener.onUserLogin();
            }
        });
    }

    public static void setEnabled(boolean isEnabled) {
        // Logged before the listener check, so the requested value still appears in the log when
        // the call is dropped.
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + isEnabled);
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        listener.setEnabled(isEnabled);
    }

    private static void onResume() {
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        ""));
        if (listener != null) {
            listener.onResume();
        }
    }

    /**
     * Reached from the lifecycle onBackground callback registered in init.
     */
    private static void onPause() {
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        ""));
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }

        listener.onPause();
    }

    /**
     * Both revenue overloads fill the four extra detail fields with null and end up in the
     * ten-argument version.
     */
    public static void track(String category, String action, String eventType, String result, String relatedId, double revenue) {
        track(category, action, eventType, result, relatedId, revenue,
                null, null, null, null);
    }

    /**
     * The float revenue is widened to double when passed on, so 0.1f arrives as
     * 0.10000000149011612.
     */
    public static void track(String category, String action, String eventType, String result, String relatedId, float revenue) {
        track(category, action, eventType, result, relatedId, revenue,
                null, null, null, null);
    }

    /**
     * Wraps every field in AdInfo and goes through the two-argument private track, which always
     * saves immediately. The log line includes only category, action, relatedId and revenue.
     */
    public static void track(String category, String action, String eventType, String result, String relatedId, double revenue, String detail, String module, String detail2, String detail3) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + category
                        + StringDecoder.decode(new byte[]{},
                        "") + action
                        + StringDecoder.decode(new byte[]{},
                        "") + relatedId
                        + StringDecoder.decode(new byte[]{},
                        "") + revenue);
        track(StringDecoder.decode(new byte[]{},
                ""), new AdInfo(category, action, eventType, result, relatedId, revenue,
                detail, module, detail2, detail3));
    }

    /**
     * Same as the ten-argument version, with detail4 and detail5 added to AdInfo; its log line
     * also shows detail and detail4.
     */
    public static void track(String category, String action, String eventType, String result, String relatedId, double revenue, String detail, String module, String detail2, String detail3, String detail4, String detail5) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        "") + category
                        + StringDecoder.decode(new byte[]{},
                        "") + action
                        + StringDecoder.decode(new byte[]{},
                        "") + relatedId
                        + StringDecoder.decode(new byte[]{},
                        "") + revenue

                        + StringDecoder.decode(new byte[]{},
                        "") + detail
                        + StringDecoder.decode(new byte[]{},
                        "") + detail4);
        track(StringDecoder.decode(new byte[]{},
                ""), new AdInfo(category, action,
                eventType, result, relatedId, revenue,
                detail, module, detail2, detail3, detail4, detail5));
    }

    /**
     * Public overloads default saveImmediate to false, unlike the private JsonItem overload, which
     * defaults to true.
     */
    public static void track(String eventId, int eventValue) {
        track(eventId, eventValue, false);
    }

    public static void track(String eventId, int eventValue, boolean saveImmediate) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventId);
        // The id is logged before the empty check, so rejected calls still show up; empty ids
        // reach neither the listener nor AdjustHelper.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        track(StringDecoder.decode(new byte[]{}, ""), new CountItem(eventId, eventValue), saveImmediate);
        // Every accepted count event is also forwarded to AdjustHelper, after the listener has
        // received it.
        trackEvent(eventId);
    }

    public static void track(String eventId, String eventValue) {
        track(eventId, eventValue, false);
    }

    public static void track(String eventId, String eventValue, boolean saveImmediate) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + eventId);
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        track(StringDecoder.decode(new byte[]{}, ""), new StringItem(eventId, eventValue), saveImmediate);
        // Only ids ending in a decoded suffix are forwarded to AdjustHelper; null ids have already
        // returned above, so endsWith is never called on null.
        if (eventId.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
            trackEvent(eventId);
        }
    }

    public static void track(String eventId, Map<String, Object> eventValue) {
        track(eventId, eventValue, false);
    }

    /**
     * Public map overloads apply EventFilter by default; only the internal session and startup
     * events pass false.
     */
    public static void track(String eventId, Map<String, Object> eventValue, boolean saveImmediate) {
        track(eventId, eventValue, saveImmediate, true);
    }

    public static void track(String eventId, Map<String, Object> eventValue, boolean saveImmediate, boolean shouldFilter) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        ""));
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Short-circuit evaluation means EventFilter is consulted only when shouldFilter is true.
        if (shouldFilter
                && !EventFilter.getInstance().allows(eventId, eventValue)) {
            Log.v(TAG,
                    StringDecoder.decode(new byte[]{},
                            "") + eventId);
            return;
        }

        track(StringDecoder.decode(new byte[]{}, ""), new MapItem(eventId, eventValue), saveImmediate);
    }

    public static void track(String eventId, JSONObject eventValue) {
        track(eventId, eventValue, false);
    }

    /**
     * Unlike the other public overloads, this one has no empty-id check and no filter; the id and
     * object go straight into ObjectItem.
     */
    public static void track(String eventId, JSONObject eventValue, boolean saveImmediate) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        ""));
        track(StringDecoder.decode(new byte[]{}, ""), new ObjectItem(eventId, eventValue), saveImmediate);
    }

    public static void trackFiltered(String eventId, String eventValue) {
        trackFiltered(eventId, eventValue, false);
    }

    /**
     * Always applies EventFilter to the raw string value, then wraps it as a KeyValueItem rather
     * than a StringItem.
     */
    public static void trackFiltered(String eventId, String eventValue, boolean saveImmediate) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        ""));
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (!EventFilter.getInstance().allows(eventId,
                eventValue)) {
            Log.v(TAG,
                    StringDecoder.decode(new byte[]{},
                            "") + eventId);
            return;
        }

        track(StringDecoder.decode(new byte[]{}, ""), new KeyValueItem(eventId, eventValue), saveImmediate);
    }

    public static void trackJson(String eventId, String eventValue) {
        trackJson(eventId, eventValue, false);
    }

    /**
     * The text is parsed into a JSONObject and handed to the JSONObject overload, which checks
     * listener again. Malformed JSON is printed and the event is dropped.
     */
    public static void trackJson(String eventId, String eventValue, boolean saveImmediate) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        Log.v(TAG,
                StringDecoder.decode(new byte[]{},
                        ""));
        try {
            track(eventId, new JSONObject(eventValue),
                    saveImmediate);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Used by the AdInfo overloads; defaults saveImmediate to true so those events are saved at
     * once.
     */
    private static void track(String eventId, JsonItem eventValue) {
        track(eventId, eventValue, true);
    }

    /**
     * Single funnel to the listener. Callers pass a decoded constant as the first argument, not
     * their own event id, which travels inside the item.
     */
    private static void track(String eventId, JsonItem eventValue, boolean saveImmediate) {
        if (listener == null) {
            Log.e(TAG,
                    StringDecoder.decode(new byte[]{},
                            ""));
            return;
        }
        listener.track(eventId, eventValue, saveImmediate);
    }

    /**
     * Before init this returns silently, without the error log the other entry points write.
     */
    public static void flush() {
        if (listener == null) {
            return;
        }
        listener.flush();
    }
}
