/*
 * Drives the registration request and its retries. register sends one request at a time, and
 * registerRequest marks it as in flight. Success stores registerResponse, which makes isRegistered
 * true. Failure raises retryCount and schedules the next attempt on a main-thread timer whose
 * delay grows quadratically. After a failure, a connectivity receiver is registered so that
 * regaining the network while in the foreground calls tryRegister. AppForegroundListener,
 * RegisterRetryTask and that receiver all funnel into scheduleRetry or tryRegister, and
 * StatsConfigImpl reads registerResponse for its log endpoint.
 */
package app.sdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.AppLifecycle;
import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.bean.RegisterResponse;
import com.fenreria.sdk.core.net.api.API;
import com.fenreria.sdk.core.net.base.HttpRequest;
import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.core.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RegisterManager {
    /**
     * The interface is empty: on success, register casts the callback to FenreRiaInitializer, so
     * any other implementation throws ClassCastException there.
     */
    public interface RegisterCallback {
    }

    public final Context context;
    public final SdkConfiguration configuration;
    public final RegisterCallback callback;

    /**
     * Non-null exactly while a request is in flight. Each callback clears it before scheduling a
     * retry, so the next register call is not skipped.
     */
    public HttpRequest registerRequest;
    /**
     * Set on success; isRegistered checks only this field, and StatsConfigImpl reads it for log
     * settings.
     */
    public RegisterResponse registerResponse;

    /**
     * Consecutive failures since the last reset; squared and multiplied by 10, it gives the retry
     * delay in seconds.
     */
    public int retryCount = 0;
    /**
     * Pending retry timer, or null. tryRegister does nothing while it is set, so a scheduled
     * attempt is not duplicated.
     */
    public Disposable retryTimer;

    public final Object lock = new Object();
    /**
     * Guarded by lock; keeps the connectivity receiver from being registered twice.
     */
    public boolean receiverRegistered = false;

    /**
     * Registered after a failed attempt. It retries only when the device is connected, the app is
     * in the foreground, and no registration exists or is in flight.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    AppLifecycle appLifecycle = FenreRiaSdk.getInstance().getAppLifecycle();
                    if (appLifecycle != null && appLifecycle.isAppInForeground() && !isRegistered()
                        && !isRequesting()) {
                        tryRegister(RegisterManager.this);
                    }
                }
            }
        }
    };

    public RegisterManager(Context context,
                    SdkConfiguration configuration,
                    RegisterCallback callback) {
        this.context = context;
        this.configuration = configuration;
        this.callback = callback;
    }

    /**
     * Synchronizes on the manager itself, not on lock. When nothing is done, in flight or pending,
     * it zeroes retryCount and calls scheduleRetry; the resulting zero delay makes that call
     * register right away.
     */
    public static void tryRegister(RegisterManager manager) {
        synchronized (manager) {
            if (!manager.isRegistered() && !manager.isRequesting() && manager.retryTimer == null) {
                manager.resetRetry();
                manager.scheduleRetry();
            }
        }
    }

    /**
     * retryTimer is cleared first so that tryRegister is no longer blocked and a failure in this
     * attempt can set a fresh timer.
     */
    private void onRetryTimer(Long next) {
        retryTimer = null;
        register();
    }

    public boolean isRegistered() {
        return registerResponse != null;
    }

    public final boolean isRequesting() {
        return registerRequest != null;
    }

    public void register() {
        if (registerRequest != null)
            return; // in-progress
        // Sends the app key, the app secret and the advertiser id, which fetchDeviceIds set before
        // onReady reached this call.
        registerRequest = API.initRequest(configuration.getAppKey(),
                                          configuration.getAppSecret(),
                                          Config.ADVERTISER_ID,
                                          new RequestCallback() {
                                              @Override
                                              public void onError() {
                                                  Log.e("FenreRia", "init error");
                                                  // onError and onFailed follow one path: clear the
                                                  // in-flight marker, count the failure, schedule the
                                                  // next attempt and watch connectivity. Consecutive
                                                  // failures 1, 2 and 3 wait 10, 40 and 90 seconds.
                                                  registerRequest = null;
                                                  retryCount++;
                                                  scheduleRetry();
                                                  registerNetworkReceiver(RegisterManager.this);
                                              }

                                              @Override
                                              public void onSuccessed(Object o) {
                                                  RegisterResponse response = (RegisterResponse) o;
                                                  registerRequest = null;
                                                  registerResponse = response;
                                                  // Zeroes the count and cancels any timer queued
                                                  // meanwhile, for example by a foreground event.
                                                  resetRetry();
                                                  // Unregisters under the same lock that
                                                  // registerNetworkReceiver uses when registering.
                                                  synchronized (lock) {
                                                      if (receiverRegistered) {
                                                          context.unregisterReceiver(connectivityReceiver);
                                                      }
                                                  }
                                                  // The server-issued uid replaces the locally
                                                  // generated one. StatsConfigImpl checks
                                                  // publisherFlag before it uses a custom log host.
                                                  ConfigHelp.setUid(context, response.getUid());
                                                  Config.publisherFlag = response.getPublisherFlag();
                                                  ((FenreRiaInitializer) callback).initListener.onInitializationFinished();
                                              }

                                              @Override
                                              public void onFailed(int code, String message, String errorMsg) {
                                                  Log.e("FenreRia", "init failed: " + code + ", " + errorMsg);
                                                  registerRequest = null;
                                                  retryCount++;
                                                  scheduleRetry();
                                                  registerNetworkReceiver(RegisterManager.this);
                                              }
                                          });
    }

    /**
     * Replaces any pending timer. A retryCount of 0 gives a delay of 0, so register runs at once
     * on the calling thread; counts 1, 2 and 3 give 10, 40 and 90 seconds.
     */
    public void scheduleRetry() {
        if (retryTimer != null) {
            retryTimer.dispose();
        }
        int delay = (int) Math.pow(retryCount, 2.0) * 10;
        if (delay > 0) {
            retryTimer = Observable.timer(delay, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe((Long n) -> onRetryTimer(n));
        } else {
            register();
        }
    }

    /**
     * Called on success, on background and by tryRegister; it leaves an in-flight request
     * untouched.
     */
    public void resetRetry() {
        retryCount = 0;
        if (retryTimer != null) {
            retryTimer.dispose();
            retryTimer = null;
        }
    }

    /**
     * Called from both failure callbacks; the flag check under lock means repeated failures
     * register the receiver only once.
     */
    public static void registerNetworkReceiver(RegisterManager manager) {
        synchronized (manager.lock) {
            if (!manager.receiverRegistered) {
                manager.receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                manager.context.registerReceiver(manager.connectivityReceiver, filter);
            }
        }
    }
}
