/*
 * Supplies the stats uploader with settings taken from registration state. Until RegisterManager
 * holds a response, requestUrl returns null and getExtraParams carries only a nonce, a timestamp
 * and the uid. After registration, the response's log info provides the endpoint parts, the key
 * and the publisher name. Every event is accepted for upload, and no source or extra headers are
 * given.
 */
package app.sdk.internal;

import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.http.MD5;
import com.fenreria.sdk.core.stat.StatsEvent;
import com.fenreria.sdk.core.stat.StatsHelper;
import com.fenreria.sdk.core.utils.AppInfoUtils;
import com.google.gson.JsonElement;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class StatsConfigImpl implements StatsHelper.StatsConfig {
    public final FenreRiaInitializer owner;

    public StatsConfigImpl(FenreRiaInitializer owner) {
        this.owner = owner;
    }

    @Override
    public String getProcessName() {
        return FenreRiaSdk.getInstance().getAppProcessName();
    }

    @Override
    public boolean needUploadLog(StatsEvent event) {
        return true;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // A fresh map per call, so the 6-character nonce and requestMs change every time.
        Map<String, Object> extras = new HashMap<>();
        // Read straight from the manager; it stays null until registration succeeds.
        RegisterResponse response = owner.registerManager.registerResponse;
        if (response != null) {
            if (response.getEasyLogInfo() != null)
                extras.put("key", response.getEasyLogInfo().getKey());
            extras.put("publisherName", response.getPublisherName());
        }

        extras.put("noce", AppInfoUtils.getRandomString(6));
        extras.put("requestMs", System.currentTimeMillis());
        extras.put("uid", ConfigHelp.getUid(this.owner.application));
        return extras;
    }

    @Override
    public Map<String, String> requestHeaders(String signId) {
        return null;
    }

    @Override
    public String requestUrl(String signId) {
        // The response, its log info, scheme, host, path and secret must all be present, or null
        // is returned.
        RegisterResponse registerResponse =  this.owner.registerManager.registerResponse;
        if (registerResponse == null) return null;
        if (registerResponse.getEasyLogInfo() == null) return null;

        String scheme = registerResponse.getEasyLogInfo().getScheme();
        String host = registerResponse.getEasyLogInfo().getHost();
        String path = registerResponse.getEasyLogInfo().getPath();
        String secret = registerResponse.getEasyLogInfo().getSecret();

        // a valid custom "easylog" host replaces the registered one, unless the publisher is flagged invalid
        if (SignUtil.customHosts != null) {
            // JsonElement.toString gives JSON text, so only a bare 0 token matches "0". A JSON
            // string "0" prints with quotes and does not block the custom host.
            JsonElement publisherFlag = Config.publisherFlag;
            if (publisherFlag != null && "0".equals(publisherFlag.toString())) {
                Log.e("FenreRia", "invalid publisher, don't use custom host");
            } else {
                String logHost = SignUtil.customHosts.get("easylog");
                // A custom host must contain a dot and must not begin with one: "a.b" is taken,
                // but ".b" and "localhost" are not.
                if (logHost != null && logHost.contains(".") && !logHost.startsWith(".")) {
                    host = logHost;
                }
            }
        }

        if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)
            && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(secret)) {
            String url = null;
            // An unknown scheme makes the URL constructor throw; the exception is swallowed and
            // null is returned.
            try {
                url = new URL(scheme, host, path).toString();
            } catch (Exception ignore) {
            }
            if (url == null) {
                return null;
            } else if (signId != null) {
                String combinedSign = MD5.compute(signId + secret);
                url += "?sign=" + combinedSign;
            }
            return url;
        }
        return null;
    }
}
