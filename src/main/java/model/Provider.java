package model;

import annotation.JsonKey;
import api.BaseResponse;
import crypto.StringDecoder;
import entity.Account;
import json.JsonHelper;
import org.json.JSONObject;

public class Provider extends BaseResponse<Provider.Config> {
    public class Caption {
        @JsonKey("")
        public String text;
    }

    public class Credentials {
        @JsonKey("")
        public String secret;
        @JsonKey("")
        public String keyName;
        @JsonKey("")
        public boolean enabled = false;

        // Current field values are passed as defaults for missing keys.
        public void load(Credentials instance, JSONObject object) {
            if (object == null) {
                return;
            }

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
                e.printStackTrace();
            }
        }
    }

    public class Endpoint {
        @JsonKey("")
        public String host;
        @JsonKey("")
        public String url;
        @JsonKey("")
        public int mode = 1;
        @JsonKey("")
        public int limit = 2;
    }

    public static class Config {
        @JsonKey("")
        public String token;
        @JsonKey("")
        public long timeout;
        @JsonKey("")
        public Endpoint network;
        @JsonKey("")
        public Caption library;
        @JsonKey("")
        public Credentials credentials;
        @JsonKey("")
        public Account.Extra fallback = null;
    }
}
