/*
 * Looks up a replacement host for a link's host in SignUtil.customHosts.
 */
package com.fenreria.sdk.core;

import app.sdk.internal.SignUtil;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

public class InnerContext {
    public static String getCustomHost(String link) {
        if (SignUtil.customHosts == null) {
            return null;
        }
        // JsonElement.toString gives JSON text, so a numeric 0 matches "0" but a string "0" keeps
        // its quotes and does not; a null flag allows lookup.
        if (Config.publisherFlag == null || !"0".equals(Config.publisherFlag.toString())) {
            URL url = null;
            try {
                url = new URL(link);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            String customHost = null;
            if (url != null && url.getHost() != null) {
                customHost = SignUtil.customHosts.get(url.getHost());
            }
            // A mapped value must contain a dot, not at its start: "cdn" and ".example.com" give
            // null.
            if (customHost == null || !customHost.contains(".") || customHost.startsWith(".")) {
                return null;
            }
            return customHost;
        }
        Log.e(Config.TAG, "invalid publisher, don't use custom host");
        return null;
    }
}
