package com.appsflyer;

import com.google.gson.Gson;

/** The one Gson instance the program shares. */
public class sBV0MV6_nabob_2 {

    private static final Gson GSON = new Gson();

    public static Gson yOJPWIp_nabob() {
        return GSON;
    }
}
