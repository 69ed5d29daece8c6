/*
 * A broadcast receiver that registers itself in its constructor for one action whose name is
 * decoded at runtime. On each broadcast it checks network availability and logs the result. It
 * runs ReceiverTask.execute only when the network is available, then notifies the EventTracker
 * singleton in either case.
 */
package com.appsflyer.widget;

import tracker.EventTracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import netstate.NetworkUtils;

import tasks.ReceiverTask;

import codec.StringHelper;

/**
 * BroadcastReceiver that listens for network changes and notifies the tracker on each change
 */
public class AppsFlyerNetworkChangedReceiver extends BroadcastReceiver {
    private static String TAG = "";
    static {
        // TAG is decoded once, in the static initializer, so it is set before any instance logs
        // with it.
        byte[] bytes = new byte[] { };
        TAG = StringHelper.decode(bytes, "");
    }
    public AppsFlyerNetworkChangedReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        byte[] bytes = new byte[] { };
        filter.addAction(StringHelper.decode(bytes, ""));
        // Registration happens on every construction, so each instance created adds one more
        // registered receiver for the same action.
        context.registerReceiver(this, filter);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean isAvailable = NetworkUtils.isNetworkAvailable(context);
            byte[] bytes = new byte[] { };
            Log.d(TAG, StringHelper.decode(bytes, "") +  isAvailable);
            if (isAvailable) {
                try {
                    // The inner try keeps a failing task from skipping the tracker notification
                    // below.
                    ReceiverTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            EventTracker.getInstance().onNetworkChanged();
        } catch (Exception e) {
            // The outer catch prints and swallows any failure, so no exception leaves onReceive.
            e.printStackTrace();
        }

    }
}
