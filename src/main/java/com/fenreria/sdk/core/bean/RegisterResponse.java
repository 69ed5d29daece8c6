/*
 * Gson target for a registration reply: a publisher name, a uid, a publisher_flag kept as a raw
 * JSON element, and a nested EasyLogInfo record of five strings. With getters only, values come
 * solely from Gson filling the fields by reflection, and any key missing from the JSON leaves its
 * field null.
 */
package com.fenreria.sdk.core.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RegisterResponse {

    @SerializedName("publisherName")
    private String publisherName;

    @SerializedName("uid")
    private String uid;

    /**
     * JsonElement accepts a primitive, object, array or JSON null, so callers must check its kind
     * before reading it.
     */
    @SerializedName("publisher_flag")
    private JsonElement publisherFlag;

    @SerializedName("easyLogInfo")
    private EasyLogInfo easyLogInfo;

    public String getPublisherName() {
        return publisherName;
    }

    public String getUid() {
        return uid;
    }

    public JsonElement getPublisherFlag() {
        return publisherFlag;
    }

    public EasyLogInfo getEasyLogInfo() {
        return easyLogInfo;
    }

    /**
     * Nested object under the "easyLogInfo" key. It is null when that key is absent, so callers of
     * getEasyLogInfo must check for null.
     */
    public static class EasyLogInfo {
        @SerializedName("key")
        private String key;
        @SerializedName("scheme")
        private String scheme;
        @SerializedName("host")
        private String host;
        @SerializedName("path")
        private String path;
        @SerializedName("secret")
        private String secret;

        public String getKey() {
            return key;
        }

        public String getScheme() {
            return scheme;
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public String getSecret() {
            return secret;
        }
    }
}
