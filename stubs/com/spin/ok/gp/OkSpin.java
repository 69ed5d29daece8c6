/*
 * Stand-in for the OkSpin SDK (com.spin.ok.gp), an icon and interactive ad service that no registry here serves.
 * Initialization succeeds on the main thread right after it is asked for. No ad server stands behind it: an icon
 * or an interactive ad is ready only once a test answers as the server would (answerIcon, answerInteractive).
 * A shown icon is a plain coloured square that reports its click.
 */
package com.spin.ok.gp;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.spin.ok.gp.utils.Error;

import java.util.HashSet;
import java.util.Set;

public class OkSpin {
    private static boolean init;
    private static SpinListener listener;
    private static final Set<String> icons = new HashSet<>();
    private static final Set<String> interactives = new HashSet<>();

    public interface SpinListener {
        void onInitSuccess();

        void onInitFailed(Error error);

        void onIconReady(String adId);

        void onIconLoadFailed(String adId, Error error);

        void onIconShowFailed(String adId, Error error);

        void onIconClick(String adId);

        void onInteractiveOpen(String adId);

        void onInteractiveOpenFailed(String adId, Error error);

        void onInteractiveClose(String adId);

        void onOfferWallOpen(String adId);

        void onOfferWallOpenFailed(String adId, Error error);

        void onOfferWallClose(String adId);
    }

    public static boolean isInit() {
        return init;
    }

    public static void initSDK(String appKey) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                init = true;
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }
        });
    }

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static void loadIcon(String adId) {
    }

    public static boolean isIconReady(String adId) {
        return icons.contains(adId);
    }

    public static View showIcon(final String adId) {
        if (!icons.contains(adId)) {
            listener.onIconShowFailed(adId, new Error("icon not ready"));
            return null;
        }
        View icon = new View(appContext());
        icon.setBackgroundColor(Color.rgb(233, 30, 99));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick(adId);
            }
        });
        return icon;
    }

    public static boolean isInteractiveReady(String adId) {
        return interactives.contains(adId);
    }

    public static void openInteractive(String adId) {
        if (interactives.remove(adId)) {
            listener.onInteractiveOpen(adId);
        } else {
            listener.onInteractiveOpenFailed(adId, new Error("interactive ad not ready"));
        }
    }

    /** The server's answer to a load: an icon for this placement. */
    public static void answerIcon(String adId) {
        icons.add(adId);
        listener.onIconReady(adId);
    }

    /** The server's answer: an interactive ad for this placement. */
    public static void answerInteractive(String adId) {
        interactives.add(adId);
    }

    // The real SDK finds the application on its own; so does the stand-in.
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
