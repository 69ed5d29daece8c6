/*
 * Holds the SDK's process-wide state and receives the host activity's lifecycle calls. init, or
 * register, must run first: it installs the host's callback into CallbackProxy, keeps the activity
 * and sets initialized, which CallbackProxy.start checks before replaying anything. Lifecycle
 * calls mostly forward to SessionManager, with resume and pause also toggling
 * AppRuntime.inForeground. The first resume also starts ContentLoader on the activity's content
 * view.
 */
package core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppRuntime;

import session.SessionManager;
import loader.ContentLoader;
import ui.UiController;

public class SdkManager {

    private static SdkManager INSTANCE = new SdkManager();
    private boolean loaderStarted = false;


    public boolean initialized = false;

    public boolean dialogShown = false;

    public Activity getActivity() {
        return this.activity;
    }

    public Activity activity = null;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    protected SdkManager() {
    }

    public void init(Activity activity, core.SdkCallback callback, final ViewGroup viewGroup) {

        // The callback is installed before initialized becomes true, so a start() that sees the
        // flag forwards to this callback.
        CallbackProxy.getInstance().setCallback(callback);
        this.activity = activity;
        this.initialized = true;
        UiController.getInstance().attach(activity, viewGroup);
    }

    /** The launcher's name for init. */
    public void register(Activity activity, core.SdkCallback callback, ViewGroup viewGroup) {
        init(activity, callback, viewGroup);
    }

    public void onActivityCreated( @NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        SessionManager.getInstance().onActivityCreated(activity, savedInstanceState);
    }

    public void onActivityResumed( @NonNull Activity activity) {
        AppRuntime.inForeground = true;

        Log.v(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + activity.getClass().getSimpleName());

        // The loader is attached to the content view only once, on the first resume
        if (!loaderStarted) {
            try {


                // android.R.id.content is the view holding the activity's layout; any exception is
                // printed and swallowed so resume handling still reaches SessionManager.
                ContentLoader.getInstance().start(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when start threw, so a failed start is not retried on later resumes.
            loaderStarted = true;
        }

        SessionManager.getInstance().onActivityResumed(activity);
    }

    public void onActivityStarted( @NonNull Activity activity) {

    }

    public void onActivityPaused( @NonNull Activity activity) {
        AppRuntime.inForeground = false;
        SessionManager.getInstance().onActivityPaused(activity);
    }

    public void onActivityStopped( @NonNull Activity activity) {

    }

    public void onActivityDestroyed( @NonNull Activity activity) {
        SessionManager.getInstance().onActivityDestroyed(activity);
    }

    public void onActivityResult( @NonNull Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public interface EventListener {
        void onEvent(String key, String value);
    }
}
