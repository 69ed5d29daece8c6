/*
 * Holds the server data block last passed to setConfig and exposes its parts, returning null, 0 or
 * an empty token while none is set. The key name is also written to preferences when none is
 * stored there yet. getKeyName can then answer from storage while no config is held.
 */
package manager;

import android.text.TextUtils;

import codec.StringCodec;

import com.appsflyer.AppRuntime;

import model.ServerResponse;

import prefs.PrefsHelper;

public class ServerConfigManager {

    private static ServerConfigManager INSTANCE = new ServerConfigManager();

    private ServerResponse.Data config;

    public static ServerConfigManager getInstance(){
        return INSTANCE;
    }

    /**
     * The new data is stored before the preference write. A null data or appConfig makes that
     * write throw; the catch prints it and the new config stays in place.
     */
    public void setConfig(ServerResponse.Data newConfig) {
        try {
            this.config = newConfig;

            if(TextUtils.isEmpty(PrefsHelper.getString (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), ""))){
                PrefsHelper.putString (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), config.appConfig.keyName);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public ServerResponse.Data getConfig(){
        return config;
    }

    public ServerResponse.AppConfig getAppConfig() {
        return config != null ? config.appConfig : null;
    }

    public long getExpireTime(){
        if (config != null)
            return getConfig().expireTime;
        else
            return 0;
    }

    public String getToken(){
        if (config != null)
            return getConfig().token;
        else
            return "";
    }

    /**
     * Once a config is set, its appConfig key name is read directly; the stored name is used only
     * while no config is held.
     */
    public String getKeyName(){
        if (config != null)
            return config.appConfig.keyName;

        return PrefsHelper.getString (AppRuntime.getContext(), StringCodec.decode (new byte[] { }, ""), "");
    }

    public ServerResponse.Network getNetwork() {
        if (config == null || config.network == null)
            return null;

        return config.network;
    }
}
