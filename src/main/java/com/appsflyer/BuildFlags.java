package com.appsflyer;

import android.content.Context;

import com.android.game.BuildConfig;

/** Build and flavour switches. */
public class BuildFlags {

    /** Whether this build runs under a package name other than the game's own, so reports use the game's. */
    public static boolean isRepackaged(Context context) {
        // True when the package name at runtime differs from BuildConfig.APPLICATION_ID.
        return !BuildConfig.APPLICATION_ID.equals(context.getPackageName());
    }

    /** Which SDK generation this build runs: the newer one (core.*) or the older one (legacy.*). */
    public static boolean newSdk = true;

    /**
     * Reads the field on each call, so a change to newSdk shows on the next call.
     */
    public static boolean isNewSdk() {
        return newSdk;
    }

    /** Whether this build carries the extra ad networks (FenreRia, OkSpin, Torrono) beside MAX. */
    public static boolean hasExtraAdNetworks() {
        // Always true in this build.
        return true;
    }
}
