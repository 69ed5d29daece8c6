/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the game engine that no registry serves. It is a
 * plain view that runs no scene: it keeps the calls the activity forwards to it (calls) and the messages sent to
 * the game's objects (messages, "object.method(message)"), so a test sees what reached the engine.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /** The messages sent to the game, oldest first. */
    public static final List<String> messages = new ArrayList<>();

    /** What the activity forwarded to this player, oldest first. */
    public final List<String> calls = new ArrayList<>();

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    /**
     * Only records it; Unity delivers it to that object's method.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.d(TAG, "UnitySendMessage " + object + "." + method + "(" + message + ")");
        messages.add(object + "." + method + "(" + message + ")");
    }

    private void call(String name) {
        Log.d(TAG, name);
        calls.add(name);
    }

    public void start() {
        call("start");
    }

    public void resume() {
        call("resume");
    }

    public void pause() {
        call("pause");
    }

    public void stop() {
        call("stop");
    }

    public void destroy() {
        call("destroy");
    }

    public void quit() {
        call("quit");
    }

    public void lowMemory() {
        call("lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        call("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        call("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        call("key " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        call("motion " + event.getActionMasked());
        return true;
    }
}
