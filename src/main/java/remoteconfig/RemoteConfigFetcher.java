package remoteconfig;

import android.text.TextUtils;

import com.appsflyer.GsonHolder;

import org.json.JSONObject;

import manager.RemoteConfigManager;
import manager.ServerConfigManager;
import manager.SwitchManager;
import model.ServerResponse;
import network.HttpHelper;
import utils.Logger;

/**
 * Fetches the server config (model.ServerResponse) and hands it to the managers that parse it: the session
 * config, the remote config with its cache, and the master switch.
 */
public class RemoteConfigFetcher {

    private static final String TAG = "RemoteConfigFetcher";
    private static final RemoteConfigFetcher INSTANCE = new RemoteConfigFetcher();

    /** Where the config is fetched from. The build names no server, so until this is set nothing is fetched. */
    public static volatile String configUrl;

    /** What became of a fetch; LOADED goes on the bus with CONFIG_STATE_CHANGED once a config is applied. */
    public enum State {
        LOADED
    }

    public static RemoteConfigFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once. Each call starts its own thread to fetch the body, then applies it on
     * AppContext's handler. A null body, meaning a failed fetch, is dropped without a log.
     */
    public void fetchRemoteConfig() {
        // configUrl is read once, so the check and the fetch use the same address.
        final String url = configUrl;
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "no config address");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = HttpHelper.get(url);
                if (body != null) {
                    core.AppContext.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            apply(body);
                        }
                    });
                }
            }
        }).start();
    }

    private void apply(String body) {
        try {
            ServerResponse response = GsonHolder.getGson().fromJson(body, ServerResponse.class);
            // Only code 0 with data is applied. Any other answer leaves the current config as it
            // was.
            if (response == null || response.code != 0 || response.data == null) {
                Logger.d(TAG, "config refused: " + body);
                return;
            }
            // The session config goes first, then the remote config from both the parsed response
            // and the raw body, then the switches. LOADED is posted only after all of them.
            ServerConfigManager.getInstance().setConfig(response.data);
            RemoteConfigManager.getInstance().onResponse(response);
            RemoteConfigManager.getInstance().parseConfigJson(body);
            if (response.data.appConfig != null) {
                // The switches get both the typed appConfig and its raw JSON object.
                JSONObject appConfig = new JSONObject(body).getJSONObject("data").getJSONObject("appConfig");
                SwitchManager.getInstance().update(response.data.appConfig, appConfig);
            } else {
                SwitchManager.getInstance().checkFallback();
            }
            events.EventBus.getInstance().post(events.EventType.CONFIG_STATE_CHANGED, State.LOADED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
