package com.appsflyer;

import android.content.Context;

import common.PreferenceUtil;

/** The application context and main handler (core.AppContext), with the foreground and debug flags. */
public class uBcYwfr_nabob_2 extends core.AppContext {

    /** Set while an activity of the game is in the foreground. */
    public static boolean Olvg5bD_nabob;

    public static Context WXOZYar_nabob() {
        return getContext();
    }

    /** Whether the app runs as a debuggable build. */
    public static boolean BxfbSOn_nabob() {
        return getContext() != null && PreferenceUtil.isDebug(getContext());
    }
}
