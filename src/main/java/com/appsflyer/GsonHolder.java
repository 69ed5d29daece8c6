package com.appsflyer;

import com.google.gson.Gson;

/** The one Gson instance the program shares. */
public class GsonHolder {

    /**
     * Made once at class load and shared by every caller and thread.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
