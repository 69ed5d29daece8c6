package com.appsflyer;

/** The logger (utils.Logger) under another name. */
public class edMQZCv_nabob_2 extends utils.Logger {

    public static boolean KegNwna_nabob() {
        return isEnabled();
    }
}
