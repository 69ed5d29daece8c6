package com.appsflyer;

import common.PreferenceUtil;

/** The application context and main handler (core.AppContext), with the foreground and debug flags. */
public class AppRuntime extends core.AppContext {

    /** Set while an activity of the game is in the foreground. */
    public static boolean inForeground;

    /** Whether the app runs as a debuggable build. */
    public static boolean isDebug() {
        // False before the context is set, without calling the preference check.
        return getContext() != null && PreferenceUtil.isDebug(getContext());
    }
}
