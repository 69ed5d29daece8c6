package com.appsflyer;

import android.app.Activity;

/** The MAX adapter (AppLovinAdapter) under another name. */
public class N5x9pOa_nabob_2 extends AppLovinAdapter {

    public static void wKYEVcm_nabob(Activity activity) {
        initialize(activity);
    }

    public static void FenviZo(Activity activity) {
        showMediationDebugger(activity);
    }
}
