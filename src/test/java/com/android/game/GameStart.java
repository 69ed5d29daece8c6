package com.android.game;

import com.appsflyer.plugin.unity.v1804.UnityPlayerActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program: the Application, then the launcher with the Unity player's stand-in, the game's "ready",
 * a minute of its run, and the way out; prints the log. Run it by name: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() {
        ActivityController<UnityPlayerActivity> launcher = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Does what the game's ready does once the launcher is up.
        core.CallbackProxy.getInstance().start();
        // Runs a minute of main-looper time without real waiting.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        launcher.pause().stop().destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!item.tag.isEmpty() || !item.msg.isEmpty()) {
                // Log types 2 to 7 (VERBOSE to ASSERT) are indexed into the letters V, D, I, W, E,
                // A.
                System.out.println("VDIWEA".charAt(item.type - 2) + " " + item.tag + ": " + item.msg);
            }
        }
    }
}
