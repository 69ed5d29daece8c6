/*
 * An immutable holder of the app key and secret, built through Builder. Any value not set on the
 * builder stays null.
 */
package com.fenreria.sdk.core;

/**
 * The app's key and secret for the ad server.
 */
public class SdkConfiguration {
    private final String appKey;
    private final String appSecret;

    private SdkConfiguration(Builder builder) {
        appKey = builder.appKey;
        appSecret = builder.appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * Copies the builder's current values, so later changes to the builder leave built
         * configurations unchanged.
         */
        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
