/*
 * Builds the two signed ad-server GET requests, SDK initialisation and ad ordering, by collecting
 * query parameters in a UrlBuilder. It hands the URL, the parameter map and the secret key to
 * BaseRequest.getContent, which signs, sends and parses the reply. Each endpoint is BASE_URL
 * joined with a relative path, so changing BASE_URL moves both. Both methods return an HttpRequest
 * handle at once, and the typed result reaches the callback later through a GsonResultParse for
 * the matching response bean.
 */
package com.fenreria.sdk.core.net.api;

import android.os.Build;

import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.UrlBuilder;
import com.fenreria.sdk.core.net.base.BaseRequest;
import com.fenreria.sdk.core.net.base.GsonResultParse;
import com.fenreria.sdk.core.net.base.HttpRequest;
import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.core.utils.AppInfoUtils;

import java.util.Locale;

public class API {

    /** The ad server: the one setting that a test points at a local server. */
    public static String BASE_URL = "https://api.adnetwork.example/api/ig/";
    public static final String INIT_URL = "sdk/init";
    public static final String ORDER_URL = "sdk/order";

    /**
     * The same deviceId value is sent twice, as deviceId and as advertiserId, and the reply is
     * bound to a RegisterResponse.
     */
    public static HttpRequest initRequest(String appKey, String secretKey, String deviceId, RequestCallback<RegisterResponse> callback) {
        UrlBuilder urlBuilder = new UrlBuilder(BASE_URL + INIT_URL);
        urlBuilder.addParams("androidId", Config.ANDROID_ID);
        urlBuilder.addParams("mac", Config.MAC);
        urlBuilder.addParams("appKey",appKey);
        // The six-character random nonce and the current millisecond timestamp are part of the
        // parameters that get signed, so each call's signature is computed over fresh values.
        urlBuilder.addParams("nonce", AppInfoUtils.getRandomString(6));
        urlBuilder.addParams("timestamp", System.currentTimeMillis());
        urlBuilder.addParams("deviceId", deviceId);
        urlBuilder.addParams("advertiserId", deviceId);
        urlBuilder.addParams("os", "android_" + Build.VERSION.RELEASE);
        urlBuilder.addParams("language", Locale.getDefault().getLanguage());

        return BaseRequest.getContent(urlBuilder.getUrl(), urlBuilder.getParamsForString(), secretKey, new GsonResultParse<>(RegisterResponse.class), callback);
    }

    /**
     * Orders an ad for the unit; the answer is the advert itself.
     */
    public static HttpRequest orderRequest(String appKey, String secretKey, String unitId, RequestCallback<AdvertData> callback) {
        UrlBuilder urlBuilder = new UrlBuilder(BASE_URL + ORDER_URL);
        urlBuilder.addParams("appKey", appKey);
        urlBuilder.addParams("unitId", unitId);
        // The uid is read through the SDK singleton's context, so the SDK instance must already
        // hold a context when orderRequest is called.
        urlBuilder.addParams("uid", ConfigHelp.getUid(FenreRiaSdk.getInstance().getContext()));
        urlBuilder.addParams("advertiserId", Config.ADVERTISER_ID);
        urlBuilder.addParams("nonce", AppInfoUtils.getRandomString(6));
        urlBuilder.addParams("timestamp", System.currentTimeMillis());
        return BaseRequest.getContent(urlBuilder.getUrl(), urlBuilder.getParamsForString(), secretKey, new GsonResultParse<>(AdvertData.class), callback);
    }
}
