/*
 * Response model for a server payload held in Data: a token and expiry time, Network settings, a
 * Caption, an AppConfig, a fallback account extra and a RemoteConfig. AppConfig can also update
 * itself from a raw JSONObject through merge, which reads three keys whose names come from
 * StringDecoder.
 */
package model;

import annotation.FieldName;
import api.BaseResponse;
import crypto.StringDecoder;
import entity.Account;
import json.JsonHelper;
import org.json.JSONObject;
import remote.RemoteModels;

public class ServerResponse extends BaseResponse<ServerResponse.Data> {
    public class Caption {
        @FieldName("")
        public String text;
    }

    public class AppConfig {
        @FieldName("")
        public String secret;
        @FieldName("")
        public String keyName;
        /**
         * Starts false, so merge keeps false when the key is absent and nothing earlier assigned
         * this field.
         */
        @FieldName("")
        public boolean enabled = false;
        /** The store's public key that Play purchases are checked against. */
        public String billingKey;

        // Current field values are passed as defaults for missing keys.
        public void merge(AppConfig instance, JSONObject object) {
            // A null object leaves enabled, keyName and secret unchanged.
            if (object == null) {
                return;
            }

            // Because each read falls back to the field's own value, merging an object that holds
            // only the enabled key changes enabled alone.
            try {
                enabled = JsonHelper.getBoolean(
                        object,
                        StringDecoder.decode(
                                new byte[] {},
                                ""
                        ),

                        enabled
                );

                keyName = JsonHelper.getString(
                        object,
                        StringDecoder.decode(
                                new byte[] {},
                                ""
                        ),

                        keyName
                );

                secret = JsonHelper.getString(
                        object,
                        StringDecoder.decode(
                                new byte[] {},
                                ""
                        ),

                        secret
                );
            } catch (Exception e) {
                // An exception stops the remaining reads, which run in the order enabled, keyName,
                // secret, so fields read before the failure keep their new values and later ones
                // stay as they were.
                e.printStackTrace();
            }
        }
    }

    public class Network {
        @FieldName("")
        public String host;
        @FieldName("")
        public String url;
        /**
         * An instance holds mode 1 and limit 2 until something assigns these fields.
         */
        @FieldName("")
        public int mode = 1;
        @FieldName("")
        public int limit = 2;
    }

    /**
     * Static, unlike the other nested classes, so it can be created without an enclosing
     * ServerResponse instance.
     */
    public static class Data extends RemoteConfig.TrackingParams {
        @FieldName("")
        public String token;
        @FieldName("")
        public long expireTime;
        @FieldName("")
        public Network network;
        @FieldName("")
        public Caption library;
        @FieldName("")
        public AppConfig appConfig;
        @FieldName("")
        public Account.Extra fallback = null;
        /**
         * Unlike the other Data fields, this one carries no FieldName annotation.
         */
        public RemoteModels.RemoteConfig remoteConfig;
    }
}
