package com.torrono.sdk.response;

/** The SDK config the server sends at start-up. */
public class InitResponse {
    public String lastupdatetime;
    public Base base;

    public static class Base {
        /**
         * A boxed Float, so null tells a missing ratio apart from 0.
         */
        public Float uploadLogRatio;
        public String compression;
    }
}
