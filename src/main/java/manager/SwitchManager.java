/*
 * Tracks whether the remote feature switch is on and reports changes. update merges each new app
 * config into the held one, reports and stores the enabled flag when it changes, and logs an
 * analytics event while enabled. Before any config arrives, isEnabled falls back to a stored flag
 * whose default depends on whether an attribution id is present. checkFallback reports that value
 * when reporting is ready. The rest expose the id and a fixed sampling value under alternate
 * names.
 */
package manager;

import android.text.TextUtils;
import android.util.Log;

import codec.StringCodec;

import com.appsflyer.AppRuntime;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import model.ServerResponse;

import prefs.PrefsHelper;

import report.ReportManager;
import report.ReportStatus;

import settings.FeatureSettings;

public class SwitchManager {

    private static String TAG = "";

    static {
        TAG = StringCodec.decode (new byte[] { }, "");
    }

    private static final SwitchManager INSTANCE = new SwitchManager();

    public String id;

    private boolean reported = false;

    public ServerResponse.AppConfig appConfig = null;

    public boolean lastEnabled = false;

    private boolean fallbackUsed = false;


    public static SwitchManager getInstance(){
        return INSTANCE;
    }

    public void update(ServerResponse.AppConfig newConfig, JSONObject appConfigJson) {

        // The first config is adopted as it is; later ones are merged into it together with their
        // raw JSON.
        if (appConfig == null) {
            appConfig = newConfig;
        } else {
            appConfig.merge (newConfig, appConfigJson);
        }

        // lastEnabled starts false, so a first config with enabled true counts as a change. A
        // first config with enabled false is reported only if isEnabled earlier returned true from
        // the fallback.
        if (appConfig.enabled != lastEnabled) {
            ReportManager.getInstance().reportEnabled (appConfig.enabled);
            PrefsHelper.putBoolean (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), appConfig.enabled);
        } else if (!appConfig.enabled && !reported
                && fallbackUsed) {
            ReportManager.getInstance().reportEnabled (appConfig.enabled);

        }
        lastEnabled = appConfig.enabled;

        // The flag is written to preferences on the first update even when it has not changed.
        if (!reported) {
            PrefsHelper.putBoolean (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), appConfig.enabled);
            reported = true;
        }

        if (isEnabled()) {
            MobclickAgent.onEvent (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""),
                    StringCodec.decode (new byte[] { }, ""));
        }
    }

    public void setId(String id) {
        if(!TextUtils.isEmpty(id)){
            this.id = id;
            Log.v(TAG, StringCodec.decode (new byte[] { }, "") + id);
            //上报获取成功
            ReportManager.getInstance().reportId(id);
        }
    }

    //没有配置时上报当前开关状态
    public void checkFallback() {
        if (appConfig == null && ReportStatus.getInstance().ready) {
            ReportManager.getInstance().reportEnabled(isEnabled());
        }
    }

    private boolean hasAppsFlyerId(){
        String appsFlyerId = com.appsflyer.AdjustHelper.getAdid();
        Log.v(TAG, StringCodec.decode (new byte[] { }, "") + appsFlyerId);
        return !TextUtils.isEmpty(appsFlyerId);
    }

    /**
     * With a config held, the answer is lastEnabled as last set by update.
     */
    public boolean isEnabled() {
        if (appConfig != null) {
            return lastEnabled;
        }

        // 配置了不生效则走原来的逻辑;
        if(!FeatureSettings.getInstance().isEffective()){
            return lastEnabled;
        }

        // The stored flag decides when present; otherwise a non-empty attribution id gives true. A
        // true result sets fallbackUsed, which lets update report a later off value.
        boolean hasId = hasAppsFlyerId();
        boolean enabled = PrefsHelper.getBoolean (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), Boolean.valueOf(hasId));
        if(enabled){
            fallbackUsed = true;
        }
        return enabled;
    }

    public String getId() {
        return id;
    }

    /**
     * Fixed at 100 and returned unchanged by getSamplingRate.
     */
    public float getSamplePercentage() {

        return 100;
    }

    /** The names the SDK manager uses: the id, the sample percentage, and sending the queued events. */
    public String getConfigId() {
        return getId();
    }

    public float getSamplingRate() {
        return getSamplePercentage();
    }

    public void flush() {
        analytics.Analytics.flush();
    }
}
