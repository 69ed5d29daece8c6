/*
 * Gives the app one entry point that forwards each call to either the current implementation
 * (core, config, remoteconfig) or the legacy one (legacy, legacyconfig, legacyremoteconfig),
 * choosing between them with BuildFlags.isNewSdk() on every call rather than caching the choice.
 * Activity lifecycle callbacks fan out to the event bus, analytics helpers and the billing SDK in
 * a fixed order. The track methods log MobclickAgent events and timings from timestamps kept on
 * the singleton, and they log a second set of events while the first-run flag is true. init sets
 * up AppRuntime before the first-run check and start tracking, which both read their Context from
 * it.
 */
package sdk;

import lifecycle.LifecycleTracker;

import remoteconfig.RemoteConfigFetcher;

import legacyremoteconfig.LegacyRemoteConfigFetcher;

import core.BillingSdk;
import core.BillingSessionTracker;
import core.EventReporter;
import core.TimeSync;

import legacy.LegacySdk;
import legacy.LegacySessionTracker;
import legacy.LegacyEventReporter;

import events.EventBus;
import events.EventType;

import config.SamplingConfig;
import config.ConfigProvider;
import config.VariantConfig;

import legacyconfig.LegacySamplingConfig;
import legacyconfig.LegacyConfig;
import legacyconfig.LegacyVariantConfig;

import startup.SdkInitializer;

import decoder.StringDecoder;

import history.HistoryService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppConfig;
import com.appsflyer.MaxAds;
import com.appsflyer.UmengAnalytics;
import com.appsflyer.BuildFlags;
import com.appsflyer.AppRuntime;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.PrefsUtil;
import util.NetworkUtils;
import util.TimingReporter;

public class SdkManager {

    /**
     * Created eagerly when the class loads, so the timestamp fields below start at class-load
     * time.
     */
    private static final SdkManager INSTANCE = new SdkManager();

    /**
     * Static and shared by every instance; null means the stored flag has not been read yet in
     * this process.
     */
    private static Boolean firstRun = null;

    /**
     * Overwritten by trackStart; until then, trackResumeCount measures elapsed time from when the
     * singleton was constructed.
     */
    private long launchTime = System.currentTimeMillis();
    /**
     * Overwritten by trackResume; if trackPause runs first, its duration is measured from
     * construction.
     */
    private long resumeTime = System.currentTimeMillis();
    /**
     * Counts trackResumeCount calls in this process, so the launch-to-first-resume timing is
     * reported only when it reaches 1.
     */
    private int resumeCount = 0;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Protected, so a subclass can create other instances, but getInstance always returns the one
     * built here, and firstRun stays shared across them.
     */
    protected SdkManager() {
    }

    /**
     * AppRuntime.init runs first because checkFirstRun and trackStart both read their Context from
     * AppRuntime.
     */
    public void init(Application application) {
        AppRuntime.init(application);
        checkFirstRun();
        trackStart();
    }

    public boolean isNewSdk() {
        return BuildFlags.isNewSdk();
    }

    // Reads the stored first-run flag once and clears it for later launches.
    public boolean checkFirstRun() {
        // The stored value defaults to true, so a device with no saved flag counts as a first run;
        // once cached, the preference is never read again in this process.
        if (firstRun == null) {
            firstRun = PrefsUtil.get(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            // Writing false means the next process start reads false, while the cached true keeps
            // every first-run branch active for the rest of this launch.
            if (firstRun) {
                PrefsUtil.put(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), false);
            }
        }
        return firstRun;
    }

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (isNewSdk()) {
            BillingSdk.getInstance().attach(activity);
        } else {
            LegacySdk.getInstance().attach(activity);
        }
    }

    /**
     * Both branches post APP_FOREGROUND before notifying the analytics helpers and the ad helper,
     * and they notify the billing SDK last; only the current path also calls
     * LifecycleTracker.onResume.
     */
    public void onActivityResumed(@NonNull Activity activity) {
        if (isNewSdk()) {
            EventBus.getInstance().post(EventType.APP_FOREGROUND, null);
            UmengAnalytics.onResume(activity);
            com.appsflyer.AdjustHelper.onResume();
            LifecycleTracker.onResume(activity);
            MaxAds.onResume(activity);
            BillingSdk.getInstance().onResume(activity);
        } else {
            EventBus.getInstance().post(EventType.APP_FOREGROUND, null);
            UmengAnalytics.onResume(activity);
            com.appsflyer.AdjustHelper.onResume();
            MaxAds.onResume(activity);
            LegacySdk.getInstance().onResume(activity);
        }
    }

    /**
     * Mirrors onActivityResumed with APP_BACKGROUND, but neither branch calls LifecycleTracker
     * here.
     */
    public void onActivityPaused(@NonNull Activity activity) {
        if (isNewSdk()) {
            EventBus.getInstance().post(EventType.APP_BACKGROUND, null);
            UmengAnalytics.onPause(activity);
            com.appsflyer.AdjustHelper.onPause();
            MaxAds.onPause(activity);
            BillingSdk.getInstance().onPause(activity);
        } else {
            EventBus.getInstance().post(EventType.APP_BACKGROUND, null);
            UmengAnalytics.onPause(activity);
            com.appsflyer.AdjustHelper.onPause();
            MaxAds.onPause(activity);
            LegacySdk.getInstance().onPause(activity);
        }
    }

    /**
     * Both branches make the same call, so the destroy notification does not depend on the flag.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isNewSdk()) {
            LifecycleTracker.onDestroy(activity);
        } else {
            LifecycleTracker.onDestroy(activity);
        }
    }

    public void initSdk(Application application) {
        if (isNewSdk()) {
            SdkInitializer.init(application);
        } else {
            // The legacy initializer takes an extra decoded string argument that the current one
            // does not.
            SdkInitializer.init(application, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void onNetworkChanged() {
        if (isNewSdk()) {
            // The payload is a Boolean from the network check made at the moment of the call, not
            // a cached state.
            EventBus.getInstance().post(EventType.NETWORK_CHANGED, NetworkUtils.isNetworkAvailable(AppRuntime.getContext()));
        } else {
            EventBus.getInstance().post(EventType.NETWORK_CHANGED, NetworkUtils.isNetworkAvailable(AppRuntime.getContext()));
        }
    }

    public void flushEvents() {
        if (isNewSdk()) {
            SamplingConfig.getInstance().flush();
        } else {
            LegacySamplingConfig.getInstance().flush();
        }
    }

    /**
     * isConsentGiven also relies on this result, so both follow the same new/legacy switch.
     */
    public boolean isSamplingEnabled() {
        if (isNewSdk()) {
            return SamplingConfig.getInstance().isEnabled();
        }
        return LegacySamplingConfig.getInstance().isEnabled();
    }

    public String getConfigId() {
        if (isNewSdk()) {
            return SamplingConfig.getInstance().getConfigId();
        }
        return LegacySamplingConfig.getInstance().getConfigId();
    }

    /**
     * Each path reads a differently named getter, and the float is returned without any
     * conversion.
     */
    public float getRatio() {
        if (isNewSdk()) {
            return SamplingConfig.getInstance().getSamplingRate();
        }
        return LegacySamplingConfig.getInstance().getSamplePercentage();
    }

    public float getThreshold() {
        if (isNewSdk()) {
            return ConfigProvider.getInstance().getThreshold();
        }
        return LegacyConfig.getInstance().getThreshold();
    }

    public String getVariant() {
        if (isNewSdk()) {
            return VariantConfig.getInstance().getVariant();
        }
        return LegacyVariantConfig.getInstance().getVariant();
    }

    public long getSessionDuration() {
        if (isNewSdk()) {
            return BillingSessionTracker.getInstance().getSessionDuration();
        }
        return LegacySessionTracker.getInstance().getSessionDuration();
    }

    public void setTrackIds(List<Integer> trackIds) {
        if (isNewSdk()) {
            EventReporter.getInstance().setTrackIds(trackIds);
        } else {
            LegacyEventReporter.getInstance().setTrackIds(trackIds);
        }
    }

    /**
     * Either branch builds the same map. The key entry is always added, and the value entry is
     * added only when TextUtils.isEmpty is false, so a null or "" value is left out; the choice of
     * reporter then happens inside reportEvent.
     */
    public void pMaxCreate(int trackId, String key, String value) {
        if (isNewSdk()) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put(StringDecoder.decode(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(value)) {
                paramMap.put(StringDecoder.decode(new byte[]{}, ""), value);
            }
            reportEvent(trackId, paramMap);
        } else {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put(StringDecoder.decode(new byte[]{}, ""), key);
            if (!TextUtils.isEmpty(value)) {
                paramMap.put(StringDecoder.decode(new byte[]{}, ""), value);
            }
            reportEvent(trackId, paramMap);
        }
    }

    /**
     * Passes the caller's map through unchanged; the map-based and string-based overloads reach
     * different reportEvent overloads on the chosen reporter.
     */
    public void reportEvent(int eventId, Map<String, String> params) {
        if (isNewSdk()) {
            EventReporter.getInstance().reportEvent(eventId, params);
        } else {
            LegacyEventReporter.getInstance().reportEvent(eventId, params);
        }
    }

    public void reportEvent(int eventId, String value) {
        if (isNewSdk()) {
            EventReporter.getInstance().reportEvent(eventId, value);
        } else {
            LegacyEventReporter.getInstance().reportEvent(eventId, value);
        }
    }

    public void flush() {
        if (isNewSdk()) {
            EventReporter.getInstance().flush();
        } else {
            LegacyEventReporter.getInstance().flush();
        }
    }

    public void setUserId(String userId) {
        if (isNewSdk()) {
            EventReporter.getInstance().setUserId(userId);
        } else {
            LegacyEventReporter.getInstance().setUserId(userId);
        }
    }

    public void setChannel(String channel) {
        if (isNewSdk()) {
            EventReporter.getInstance().setChannel(channel);
        } else {
            LegacyEventReporter.getInstance().setChannel(channel);
        }
    }

    /**
     * Resets launchTime before logging, so later trackResumeCount calls measure from this call.
     */
    public void trackStart() {
        launchTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstRun()) {
            MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Sets the base time that trackPause subtracts from.
     */
    public void trackResume() {
        resumeTime = System.currentTimeMillis();
        MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstRun()) {
            MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackPause() {
        // Elapsed milliseconds since the last trackResume; for example, a resume at 10,000 and a
        // pause at 75,000 give 65,000. The int cast wraps once the gap passes Integer.MAX_VALUE
        // ms, which is about 24.8 days.
        long duration = System.currentTimeMillis() - resumeTime;
        TimingReporter.report(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        // On a first run the same duration is reported a second time under a separate decoded
        // name, next to the extra first-run event.
        if (checkFirstRun()) {
            MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
            TimingReporter.report(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) duration, 60000);
        }
    }

    /**
     * The primary, secondary and tertiary trackers all follow the same pattern: one event each
     * call, plus one more while checkFirstRun() is true.
     */
    public void trackPrimaryEvent() {
        MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstRun()) {
            MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackSecondaryEvent() {
        MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstRun()) {
            MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackTertiaryEvent() {
        MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        if (checkFirstRun()) {
            MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public void trackResumeCount() {
        resumeCount++;
        // Measured from launchTime; for example, a trackStart at 1,000 and a first call at 4,500
        // give an elapsed time of 3,500.
        long elapsed = System.currentTimeMillis() - launchTime;
        MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
        // Only the first call in the process reports the timing; later calls only increment the
        // counter and log the event.
        if (resumeCount == 1) {
            TimingReporter.report(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) elapsed, 60000);
        }
        if (checkFirstRun()) {
            MobclickAgent.onEvent(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""));
            if (resumeCount == 1) {
                TimingReporter.report(AppRuntime.getContext(), StringDecoder.decode(new byte[]{}, ""), null, (int) elapsed, 60000);
            }
        }
    }

    /**
     * Goes straight to EventSender with no new/legacy branch.
     */
    public void sendEvent(String eventName, boolean isSecondary, String clickId, String clickUrl) {
        EventSender.getInstance().send(eventName, isSecondary, clickId, clickUrl);
    }

    /**
     * Only starts the fetch on the selected fetcher; the getters below read from ConfigProvider or
     * LegacyConfig and don't trigger a fetch.
     */
    public void fetchRemoteConfig() {
        if (isNewSdk()) {
            RemoteConfigFetcher.getInstance().fetchRemoteConfig();
        } else {
            LegacyRemoteConfigFetcher.getInstance().fetchRemoteConfig();
        }
    }

    public boolean getEnableFunc(String name) {
        if (isNewSdk()) {
            return ConfigProvider.getInstance().getEnableFunc(name);
        }
        return LegacyConfig.getInstance().getEnableFunc(name);
    }

    /**
     * The caller's default goes to the selected config, which decides when to return it.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        if (isNewSdk()) {
            return ConfigProvider.getInstance().getBooleanValue(key, defaultValue);
        }
        return LegacyConfig.getInstance().getBooleanValue(key, defaultValue);
    }

    public float getNumberValue(String key, float defaultValue) {
        if (isNewSdk()) {
            return ConfigProvider.getInstance().getNumberValue(key, defaultValue);
        }
        return LegacyConfig.getInstance().getNumberValue(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        if (isNewSdk()) {
            return ConfigProvider.getInstance().getStringValue(key, defaultValue);
        }
        return LegacyConfig.getInstance().getStringValue(key, defaultValue);
    }

    /**
     * Both paths forward to the SDK that onActivityCreated attached, so the answer reflects
     * whichever one the flag selects now.
     */
    public boolean isBillingInitSuccess() {
        if (isNewSdk()) {
            return BillingSdk.getInstance().isBillingInitSuccess();
        }
        return LegacySdk.getInstance().isBillingInitSuccess();
    }

    public void launchBillingFlow(String productId) {
        if (isNewSdk()) {
            BillingSdk.getInstance().launchBillingFlow(productId);
        } else {
            LegacySdk.getInstance().launchBillingFlow(productId);
        }
    }

    public void consumeBillingIapPurchase(String purchaseToken) {
        if (isNewSdk()) {
            BillingSdk.getInstance().consumeBillingIapPurchase(purchaseToken);
        } else {
            LegacySdk.getInstance().consumeBillingIapPurchase(purchaseToken);
        }
    }

    /** Whether the SDK may act for the game (its master switch), told to the game when it starts. */
    public boolean isConsentGiven() {
        // Returns the sampling flag, so the result follows the same new/legacy switch as
        // isSamplingEnabled.
        return isSamplingEnabled();
    }

    /** The player's id from the game server's login, or null before it. */
    public String getUserId() {
        return user.UserInfo.getUid();
    }

    /** The country of the network the device is on (ISO code in capitals), else of its locale. */
    public String getIpCountryCode() {
        // getSystemService can return null, for example on a device without telephony, so the next
        // line checks for it.
        TelephonyManager telephony = (TelephonyManager) AppRuntime.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getNetworkCountryIso();
        // TextUtils.isEmpty treats a null or empty network ISO as missing, so the locale's country
        // is used, and that can itself be "". Locale.ROOT keeps the casing free of the device
        // locale, so "us" becomes "US".
        return (TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country).toUpperCase(Locale.ROOT);
    }

    public long getServerTimeMillis() {
        // The time comes from TimeSync, not from the device clock.
        return TimeSync.getInstance().currentServerTime();
    }

    /** Asks the store again for the player's purchases; both SDKs share the Play front end. */
    public void refreshPurchases() {
        // Written as billing.BillingSdk because core.BillingSdk is imported under the same simple
        // name; this call does not branch on isNewSdk.
        billing.BillingSdk.refreshPurchases();
    }

    /** Fetches the player's order history; it reaches the game through bridge.DataBridge. */
    public void orderHistory(String appKey) {
        // The appKey goes to HistoryService unchanged, and no result is returned here.
        HistoryService.getInstance().onHistoryChanged(appKey);
    }

    /** An order's record with its new state; the game gets it back as a history entry. */
    public void updateOrderState(String record) {
        // The raw record string goes to HistoryService.handleItem with no parsing in this class.
        HistoryService.getInstance().handleItem(record);
    }

    /**
     * Reads a static field on AppConfig directly on each call, so it reflects the field's current
     * value.
     */
    public String getStoreName() {
        return AppConfig.storeName;
    }
}
