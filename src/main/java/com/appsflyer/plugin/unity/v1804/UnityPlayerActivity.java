package com.appsflyer.plugin.unity.v1804;

import bridge.UnityBridge;
import lifecycle.ActivityListener;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import decoder.StringDecryptor;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        if (!isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.e(StringDecryptor.decrypt(new byte[]{}, ""), StringDecryptor.decrypt(new byte[]{}, ""));
            finish();
            return;
        }
        String updateUnityCommandLineArguments = updateUnityCommandLineArguments(getIntent().getStringExtra(StringDecryptor.decrypt(new byte[]{}, "")));
        getIntent().putExtra(StringDecryptor.decrypt(new byte[]{}, ""), updateUnityCommandLineArguments);
        this.mUnityPlayer = new UnityPlayer(this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
        UnityBridge.getInstance().register(this, new ActivityListener(), this.mUnityPlayer);
        UnityBridge.getInstance().onActivityCreated(this, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        try {
            if (this.mUnityPlayer != null) {
                try {
                    this.mUnityPlayer.destroy();
                } catch (Exception unused) {
                    try {
                        this.mUnityPlayer.quit();
                    } catch (Exception unused1) {
                    }
                }
            }
            super.onDestroy();
            // A launch that finished at once registered nothing, so the running game's SDKs stay up
            if (this.mUnityPlayer != null) {
                UnityBridge.getInstance().onActivityDestroyed(this);
            }
        } catch (Exception unused2) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.pause();
        }
        UnityBridge.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.resume();
        }
        UnityBridge.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.start();
        }
        UnityBridge.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.stop();
        }
        UnityBridge.getInstance().onActivityStopped(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL && this.mUnityPlayer != null) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.configurationChanged(configuration);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.mUnityPlayer != null) {
            this.mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE ? this.mUnityPlayer.injectEvent(keyEvent) : super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return this.mUnityPlayer.injectEvent(keyEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return this.mUnityPlayer.injectEvent(keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.mUnityPlayer.injectEvent(motionEvent);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return this.mUnityPlayer.injectEvent(motionEvent);
    }

    protected String updateUnityCommandLineArguments(String str) {
        return str;
    }
}
