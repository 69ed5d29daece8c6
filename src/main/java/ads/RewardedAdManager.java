/*
 * Lazily created singleton that starts the ad SDK, keeps one rewarded video ad loaded, and places
 * interactive ad views over the host activity. initialize starts the SDK, and once the SDK reports
 * ready it posts the first rewarded load to the main thread. init(Activity) must be called before
 * showAd, or nothing is drawn. The rewarded path shares the loading and shown flags between
 * loadRewardedAd, the SDK listener callbacks and an 8-second timeout, and it reloads after every
 * close. Interactive views sit in one transparent full-screen container, either as one shared view
 * or as one view per placement name.
 */
package ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.FenreriaAd;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.SdkInitializationListener;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.fenreria.sdk.rewardedvideo.RewardedVideoAd;
import com.fenreria.sdk.rewardedvideo.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import analytics.AdEventReporter;
import codec.StringCodec;

public class RewardedAdManager {

    /**
     * Shared instance, built on the first getInstance call.
     */
    private static RewardedAdManager instance = null;
    private static String TAG = StringCodec.decode(new byte[]{}, "");
    /**
     * Application context stored by initialize and later used for the density and network checks.
     */
    private Context mContext;
    /**
     * Set from the SDK initialization callback; showAd, hideAd and loadRewardedAd return early
     * until it is true.
     */
    private boolean initialized = false;
    /**
     * True when the app is built debuggable. It gates logDebug output only, not the direct Log.v
     * calls.
     */
    private boolean debug = false;

    /**
     * View reused for every placement when useMultiView is false; it is created together with
     * adContainer.
     */
    private InteractiveAdView singleAdView = null;
    /**
     * Maps a placement name to its own view in multi-view mode; init(Activity) nulls it when the
     * activity changes.
     */
    private Map<String, InteractiveAdView> adViewMap = null;
    private boolean useMultiView = false;
    /**
     * Transparent layer filling the activity's content area; each ad view inside it is positioned
     * by absolute x and y.
     */
    private FrameLayout adContainer = null;
    /**
     * Replaced in setUseMultiView by 10dp converted to pixels.
     */
    private int margin = 15;

    /**
     * Host activity set by init(Activity); showAd returns early while it is null.
     */
    private Activity mActivity = null;

    private String rewardedUnitId = null;
    /**
     * Created on the first load and kept afterwards; its listener callbacks drive the loading and
     * shown flags.
     */
    private RewardedVideoAd rewardedVideoAd;
    private RewardedAdListener listener;
    /**
     * True from loadAd until a load success, load failure, show, close or the timeout; it blocks
     * overlapping loads.
     */
    private boolean loading = false;
    /**
     * True while the ad is on screen; loadRewardedAd refuses to start a load while it is set.
     */
    private boolean shown = false;
    /**
     * Main-thread handler that runs both the load timeout and the load posted after
     * initialization.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // Clears the loading flag when a load does not finish in time
    private Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            // Resetting only the flag lets the next loadRewardedAd call start a fresh request.
            loading = false;
        }
    };

    /**
     * Protected constructor; getInstance builds the shared object.
     */
    protected RewardedAdManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RewardedAdManager getInstance() {
        if (instance == null) instance = new RewardedAdManager();
        return instance;
    }

    private void logDebug(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest: 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit, so release builds leave debug false.
     */
    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns true only when there is an active, available network and some network reports a
     * connection; a missing service or any exception gives false.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringCodec.decode(new byte[]{}, ""));

            // A null service result is treated as no network.
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return false;
                }
                if (!networkInfo.isAvailable()) {
                    return false;
                }
                // From Lollipop on, every network is scanned; older releases fall back to the
                // deprecated getAllNetworkInfo list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Network[] networks = connectivity.getAllNetworks();
                    for (Network tempNetwork : networks) {
                        networkInfo = connectivity.getNetworkInfo(tempNetwork);
                        // VPN entries are skipped, so a tunnel with no connected underlying
                        // network does not count.
                        if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN) {
                            if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                                return true;
                            }
                        }
                    }
                } else {
                    NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
                    if (networkInfos == null) {
                        return false;
                    }
                    for (NetworkInfo ni : networkInfos) {
                        if (ni.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed and control falls through to the final false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Also recomputes margin from the density, so mContext must already be set; initialize sets it
     * before calling this.
     */
    private void setUseMultiView(boolean value) {
        this.useMultiView = value;
        this.margin = dip2px(mContext, 10);
    }

    /**
     * Builds the container and the single view on first use, then moves that view to (x, y). The
     * ad is requested again when the container was just made, when it was hidden, or when recreate
     * is false. For example, showAd(p, w, h, 10, 20, true) on a visible view only moves it to (10,
     * 20).
     */
    private void showSingleAd(String placement, int width, int height, int x, int y, boolean recreate) {
        boolean load = !recreate;

        // Built once per activity; init(Activity) nulls the container when the activity changes,
        // so it is rebuilt in the new window.
        if (adContainer == null) {
            adContainer = new FrameLayout(mActivity);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // addContentView layers the container over the activity's existing content instead of
            // replacing it.
            mActivity.addContentView(adContainer, params);

            int wrap = FrameLayout.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(wrap, wrap);
            singleAdView = new InteractiveAdView(mActivity);
            adContainer.addView(singleAdView, adViewParams);

            load = true;
        }

        // After hideAd has set the container GONE, showing again makes it visible and forces a
        // fresh showAd.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
            load = true;
        }

        singleAdView.setX(x);
        singleAdView.setY(y);

        if (load) {
            singleAdView.showAd(width, height, false, placement);
        }
    }

    /**
     * Follows the same rules as the single path, but each placement gets its own view. That view
     * is created on first use and stored in adViewMap, so placements can be shown, moved and
     * hidden on their own.
     */
    private void showMultiAd(String placement, int width, int height, int x, int y, boolean recreate) {

        if (adViewMap == null) {
            adViewMap = new HashMap<>();
        }

        if (adContainer == null) {
            adContainer = new FrameLayout(mActivity);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(adContainer, params);
        }

        InteractiveAdView currentAdView = null;

        if (adViewMap.containsKey(placement)) {
            currentAdView = adViewMap.get(placement);
        }

        boolean load = !recreate;

        if (currentAdView == null) {
            currentAdView = new InteractiveAdView(mActivity);
            int wrap = FrameLayout.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(wrap, wrap);
            adContainer.addView(currentAdView, adViewParams);
            adViewMap.put(placement, currentAdView);
            load = true;
        }

        // A view hidden by hideAd is made visible again and reloaded.
        if (currentAdView.getVisibility() != View.VISIBLE) {
            currentAdView.setVisibility(View.VISIBLE);
            load = true;
        }

        currentAdView.setX(x);
        currentAdView.setY(y);

        if (load) {
            currentAdView.showAd(width, height, false, placement);
        }
    }

    /**
     * Stores the context, sets debug from the debuggable flag, and starts the SDK only when appKey
     * is non-empty and differs from a StringCodec-decoded value. Otherwise initialized stays
     * false, and every show, hide and load call stays a no-op.
     */
    public void initialize(Application context, String appKey, String appSecret, String rewardedId) {
        mContext = context;
        debug = isDebug(context);
        if (!TextUtils.isEmpty(appKey) && !TextUtils.equals(appKey,
                StringCodec.decode(new byte[]{}, ""))) {
            // The unit id and view mode are set before the SDK starts, so they are in place when
            // its callback triggers the first load.
            setRewardedUnitId(rewardedId);
            setUseMultiView(false);
            FenreRiaSdk.initialize(context,
                    new SdkConfiguration.Builder()
                            .appKey(appKey)
                            .appSecret(appSecret)
                            .build(),
                    new SdkInitializationListener() {

                        @Override
                        public void onInitializationFinished() {
                            Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
                            // The flag is set before posting, so the posted loadRewardedAd passes
                            // its initialized check.
                            initialized = true;
                            // Posting runs the first load on the main thread, which is also where
                            // the timeout handler runs.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadRewardedAd();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Alias that forwards unchanged to initialize.
     */
    public void init(Application context, String appKey, String appSecret, String rewardedId) {
        initialize(context, appKey, appSecret, rewardedId);
    }

    /**
     * Switching to a different activity drops the container and the per-placement views, so showAd
     * recreates them in the new activity; passing the same activity keeps them.
     */
    public void init(Activity activity) {
        if (mActivity != activity) {
            adContainer = null;
            adViewMap = null;
        }
        mActivity = activity;
    }


    private Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns silently without an activity or before SDK initialization; exceptions raised while
     * building or moving views are printed and swallowed.
     */
    public void showAd(String placement, int width, int height, int x, int y, boolean recreate) {
        if (getActivity() == null) {
            return;
        }
        Log.v(TAG, StringCodec.decode(new byte[]{}, "") + placement);
        try {
            if (!initialized)
                return;
            if (useMultiView) {
                showMultiAd(placement, width, height, x, y, recreate);
            } else {
                showSingleAd(placement, width, height, x, y, recreate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parameter order differs from showAd: x and y come before width and height here and are
     * reordered when forwarded.
     */
    public void showIconAd(String placement, int x, int y, int width, int height, boolean recreate) {
        showAd(placement, width, height, x, y, recreate);
    }

    public void hideIconAd(String placement) {
        hideAd(placement);
    }

    /**
     * In single-view mode the whole container is hidden, whatever the placement; in multi-view
     * mode only that placement's view is hidden, if one exists. Views are kept, so the next showAd
     * reloads them.
     */
    public void hideAd(String placement) {
        Log.v(TAG, StringCodec.decode(new byte[]{}, "") + placement);
        try {
            if (!initialized)
                return;
            if (useMultiView) {
                if (adViewMap != null && adViewMap.containsKey(placement)) {
                    adViewMap.get(placement).setVisibility(View.GONE);
                }
            } else {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setRewardedUnitId(String rewardedId) {
        rewardedUnitId = rewardedId;
    }

    /**
     * Ends a load attempt and removes the pending timeout so it cannot fire during a later load.
     */
    private void clearLoadingState() {
        try {
            loading = false;
            mHandler.removeCallbacks(loadTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isRewardedReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isReady();
    }

    /**
     * Starts a load only when initialized, a unit id is set, no load is in flight, a network is
     * connected and no ad is on screen; otherwise it returns without a callback.
     */
    private void loadRewardedAd() {
        if (!initialized)
            return;
        if (TextUtils.isEmpty(rewardedUnitId))
            return;
        if (loading)
            return;
        if (!isNetworkAvailable(mContext))
            return;
        if (shown)
            return;
        // The ad object and its listener are created once, and later calls reuse them.
        if (rewardedVideoAd == null) {
            rewardedVideoAd = RewardedVideoAd.getInstance(rewardedUnitId);
            rewardedVideoAd.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedAdLoadSuccess(FenreriaAd ad) {
                    Log.v(TAG, StringCodec.decode(new byte[]{}, ""));
                    // Internal state is updated before the host is called, so the host may call
                    // checkRewardedAdReady or showRewardedAd from its callback.
                    clearLoadingState();
                    if (listener != null)
                        listener.onRewardedAdLoadSuccess(ad);
                }

                @Override
                public void onRewardedAdLoadFailure(FenreriaAd ad, AdError error) {
                    Log.v(TAG, StringCodec.decode(new byte[]{}, "") + error.toString());
                    clearLoadingState();
                    if (listener != null)
                        listener.onRewardedAdLoadFailure(ad, error);
                }

                @Override
                public void onRewardedAdShowed(FenreriaAd ad) {
                    logDebug(TAG, StringCodec.decode(new byte[]{}, ""));
                    // Marks the ad as on screen, which blocks reloads until a close or a show
                    // error.
                    shown = true;
                    loading = false;
                    // Reports the impression with the ad's unit id in both the unit and id
                    // positions, a value of 0.0, and blank currency and precision.
                    reportEvent(StringCodec.decode(new byte[]{}, ""),
                            StringCodec.decode(new byte[]{}, ""),
                            ad.getUnitId(),
                            StringCodec.decode(new byte[]{}, ""),
                            StringCodec.decode(new byte[]{}, ""), 0.0, "", "",
                            StringCodec.decode(new byte[]{}, ""),
                            ad.getUnitId());
                    if (listener != null)
                        listener.onRewardedAdShowed(ad);
                }

                @Override
                public void onRewardedAdShowError(FenreriaAd ad, AdError error) {
                    logDebug(TAG, StringCodec.decode(new byte[]{}, "") + error);
                    clearLoadingState();
                    // Clearing shown lets the next checkRewardedAdReady start a new load.
                    shown = false;
                    if (listener != null)
                        listener.onRewardedAdShowError(ad, error);
                }

                @Override
                public void onRewardedAdCompleted(FenreriaAd ad) {
                    logDebug(TAG, StringCodec.decode(new byte[]{}, ""));
                    // Completion is only forwarded; the flags are left for the close callback.
                    if (listener != null) listener.onRewardedAdCompleted(ad);
                }

                @Override
                public void onRewardedAdClosed(FenreriaAd ad) {
                    logDebug(TAG, StringCodec.decode(new byte[]{}, ""));
                    // Flags are cleared before reloading so that loadRewardedAd's guards let the
                    // next ad start loading at once.
                    shown = false;
                    if (listener != null)
                        listener.onRewardedAdClosed(ad);
                    loading = false;
                    loadRewardedAd();
                }

                @Override
                public void onRewardedAdClick(FenreriaAd ad) {
                    logDebug(TAG, StringCodec.decode(new byte[]{}, ""));
                    // Click report with the same shape as the impression report above.
                    reportEvent(StringCodec.decode(new byte[]{}, ""),
                            StringCodec.decode(new byte[]{}, ""),
                            ad.getUnitId(),
                            StringCodec.decode(new byte[]{}, ""),
                            StringCodec.decode(new byte[]{}, ""), 0.0,
                            "", "", StringCodec.decode(new byte[]{}, ""),
                            ad.getUnitId());
                    if (listener != null) listener.onRewardedAdClick(ad);
                }
            });
        }
        // Marks the load as started and arms the 8000 ms timeout. If neither success nor failure
        // arrives in that time, loadTimeout clears loading so another attempt can begin.
        shown = false;
        loading = true;
        rewardedVideoAd.loadAd();
        mHandler.postDelayed(loadTimeout, 8000);
        logDebug(TAG, StringCodec.decode(new byte[]{}, ""));
    }

    public void setRewardedAdListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports whether an ad is ready now. When none is, it also starts a load, subject to
     * loadRewardedAd's guards, so polling this both checks and refills.
     */
    public boolean checkRewardedAdReady() {
        if (isRewardedReady()) return true;
        loadRewardedAd();
        return false;
    }

    public void showRewardedAd() {
        // Without a ready ad this does nothing, and the listener gets no callback.
        if (isRewardedReady()) rewardedVideoAd.show();
    }

    /**
     * Passes all ten fields straight to AdEventReporter in the same order.
     */
    private void reportEvent(String event_type, String event_name, String ad_unit, String ad_source, String ad_format, double value, String currency, String precision, String adnet_code, String adid) {
        AdEventReporter.report(event_type, event_name, ad_unit, ad_source, ad_format, value, currency, precision, adnet_code, adid);
    }

}
