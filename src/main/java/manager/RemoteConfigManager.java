/*
 * Holds a process-wide remote configuration and answers typed lookups against it. onResponse keeps
 * the config from a server response, passes one value per group to the attribution helper, and
 * hands the event key and event list to EventConfig. When no config has arrived, getRemoteConfig
 * falls back to a copy read from preferences by loadCachedConfig. parseConfigJson separately
 * stores one nested JSON object into preferences. The boolean, number and string getters all read
 * the same switches map and return the caller's default when the config or key is missing.
 */
package manager;

import android.text.TextUtils;
import android.util.Log;

import codec.StringCodec;

import com.appsflyer.GsonHolder;
import com.appsflyer.AppRuntime;

import event.EventConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import model.ServerResponse;

import org.json.JSONObject;

import prefs.PrefsHelper;

import remote.RemoteModels;

public class RemoteConfigManager {

    private static String TAG = "";
    static {
        TAG = StringCodec.decode (new byte[] { }, "");
    }

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    private RemoteModels.RemoteConfig remoteConfig = null;
    private String cache = "";

    public static RemoteConfigManager getInstance(){

        return INSTANCE;
    }

    /**
     * Returns at once when the response has no data. A response without remoteConfig keeps the
     * config already held, so the steps below may run on the cached copy.
     */
    public void onResponse(ServerResponse res) {
        if (res.data == null) return;

        if (res.data.remoteConfig != null) {
            this.remoteConfig = res.data.remoteConfig;
        }
        // getRemoteConfig may load the cached config into the field here, so config and
        // remoteConfig are the same object after this call. Its version check gates both blocks
        // below.
        RemoteModels.RemoteConfig config = getRemoteConfig();
        if (config != null && config.version != null) {
            try{
                // A null groups map or a null inner map throws here; the catch swallows it, so
                // group reporting is skipped while the key and event steps still run.
                Map<String,Map<String,String>> sourceMap = remoteConfig.groups;
                Iterator<Map.Entry<String, Map<String, String>>> iterator = sourceMap.entrySet().iterator();
                Map<String, String> dataGroups = new HashMap<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, Map<String, String>> next = iterator.next();
                    // Each group name maps to one entry taken from its inner map under a fixed
                    // key; a group lacking that key still gets a null value.
                    dataGroups.put(next.getKey(), next.getValue().get(StringCodec.decode (new byte[] { }, "")));
                }
                if (!dataGroups.isEmpty()) {
                    //通知 appsflyer sdk 该设备所在组
                    com.appsflyer.AdjustHelper.setDeviceGroups(dataGroups);
                }
            }catch(Exception e){

            }
        }
        // The key comes from primaryKey first and byCode second; when both are null or empty,
        // whatever key EventConfig already holds is left unchanged.
        if(config != null && config.version != null){
            //密钥保存
            if(remoteConfig.primaryKey != null && !remoteConfig.primaryKey.isEmpty()) {
                EventConfig.getInstance().setKey(remoteConfig.primaryKey);
            }else if(remoteConfig.byCode != null && !remoteConfig.byCode.isEmpty()){
                EventConfig.getInstance().setKey(remoteConfig.byCode);
            }
            if (remoteConfig.events != null && !remoteConfig.events.isEmpty()) {
                // Events are turned back into JSON text with the shared Gson instance before being
                // handed over.
                EventConfig.getInstance().setEvents(GsonHolder.getGson().toJson(remoteConfig.events));
            } else{
                Log.v(TAG, StringCodec.decode (new byte[] { }, ""));
            }
        } else {
            Log.v(TAG, StringCodec.decode (new byte[] { }, ""));
        }
    }

    /**
     * Expects a top-level object under a fixed name; if it is missing, getJSONObject throws and
     * the outer catch only prints the trace. The nested object is stored whole as JSON text, and
     * only when its checked field holds a non-empty string.
     */
    public void parseConfigJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject config = jsonObject.getJSONObject(StringCodec.decode (new byte[] { }, ""));
            try {
                if(config.has(StringCodec.decode (new byte[] { }, ""))){
                    JSONObject apiObject = config.getJSONObject(StringCodec.decode (new byte[] { }, ""));
                    if(apiObject.has(StringCodec.decode (new byte[] { }, "")) && !TextUtils.isEmpty(apiObject.getString(StringCodec.decode (new byte[] { }, "")))){
                        String s = apiObject.toString();
                        if(!TextUtils.isEmpty(s)){
                            PrefsHelper.putString(AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), s, true);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached copy is looked up only while no config is held; a lookup that finds nothing
     * leaves the field null, so the next call tries again.
     */
    public RemoteModels.RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = loadCachedConfig();
        }
        return remoteConfig;
    }

    //服务器weight数据
    public float getSampleWeight() {
        // Zero is returned when there is no config or no weights object.
        float weight = 0;
        try {
            RemoteModels.RemoteConfig config = getRemoteConfig();
            if (config != null && config.weights != null) {
                weight = config.weights.value;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return weight;
    }

    /** The sample weight under the name the SDK manager asks for. */
    public float getThreshold() {
        return getSampleWeight();
    }

    /** The variant of the remote config this device runs: its version, or null before one is loaded. */
    public String getVariant() {
        RemoteModels.RemoteConfig config = getRemoteConfig();
        return config == null ? null : config.version;
    }

    /**
     * Reads the stored JSON and converts it with Gson. A config without a version counts as no
     * config, in line with the version checks in onResponse.
     */
    private RemoteModels.RemoteConfig loadCachedConfig() {
        String cachedConfigStr = PrefsHelper.getString (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), true);
        if (!TextUtils.isEmpty(cachedConfigStr)) {
            //parse config
            RemoteModels.RemoteConfig cachedConfig = GsonHolder.getGson().fromJson(cachedConfigStr, RemoteModels.RemoteConfig.class);
            if ((cachedConfig == null) || (cachedConfig.version == null)) {
                return null;
            }
            return cachedConfig;
        }
        return null;
    }

    /**
     * Feature flags default to off when the switch is absent or its value is not read as a
     * boolean.
     */
    public boolean getEnableFunc(String key) {
        return getBooleanValue (key, false);
    }


    /**
     * The value is compared as text, so the string "TRUE" and a Boolean true both count. Example:
     * "1" or "1.0" gives true and "0" gives false, while "2" or "yes" falls through to
     * defaultValue.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        RemoteModels.RemoteConfig config = getRemoteConfig();
        Map<String, ?> switches = (config == null || config.switches == null) ? null : config.switches;
        if (switches != null && switches.containsKey(key)) {
            String value = switches.get(key).toString();

            try {
                // 只有 true/false 按布尔解析,其余按数字解析
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    return Boolean.parseBoolean(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                double v = Double.parseDouble(value);
                if (v == 1) {
                    return true;
                }
                if (v == 0) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringCodec.decode (new byte[] { }, "") + key);
        }
        return defaultValue;
    }

    /**
     * Returns the switch parsed as a float, e.g. "0.25" gives 0.25f; a non-numeric value such as
     * "on" prints the trace and yields defaultValue.
     */
    public float getNumberValue(String key, float defaultValue) {
        RemoteModels.RemoteConfig config = getRemoteConfig();
        Map<String, ?> switches = (config == null || config.switches == null) ? null : config.switches;
        if (switches != null && switches.containsKey(key)) {
            String value = switches.get(key).toString ();

            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringCodec.decode (new byte[] { }, "") + key);
        }

        return defaultValue;
    }

    /**
     * Any value type is returned through toString, so a numeric switch comes back in its text
     * form.
     */
    public String getStringValue(String key, String defaultValue) {
        RemoteModels.RemoteConfig config = getRemoteConfig();
        Map<String, ?> switches = (config == null || config.switches == null) ? null : config.switches;
        if (switches != null && switches.containsKey(key)) {
            try {
                return switches.get(key).toString ();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.v(TAG, StringCodec.decode (new byte[] { }, "") + key);
        }

        return defaultValue;
    }
}
