/*
 * Wraps the OkSpin SDK as a lazily made singleton. init(Application, key) starts the SDK when it
 * is not yet initialized and installs a listener that logs, reports clicks and interactive opens,
 * and forwards every callback to the current OkSpinListener. Only that listener's onInitSuccess
 * sets the flag that loadIcon and showIcon need. init(Activity) must come before showIcon, which
 * adds a full-screen transparent FrameLayout to that activity once and places each ad's icon view
 * in it at pixel offsets; views are cached per ad id until hideIcon drops them. Interactive calls
 * go straight to the SDK.
 */
package okspin;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.spin.ok.gp.OkSpin;

import java.util.HashMap;
import java.util.Map;

import analytics.EventReporter;
import text.StringCodec;

public class OkSpinManager {
    /**
     * Log tag decoded once when the class loads; every Log.v and logDebug call here uses it.
     */
    private static String TAG = StringCodec.decode(new byte[]{}, "");
    /**
     * Set from the app's debuggable flag in init; it gates only logDebug, while the Log.v calls
     * print in any build.
     */
    private boolean debug = false;
    /**
     * Set to true only by the SDK's onInitSuccess callback and never set back; until then loadIcon
     * and showIcon do nothing.
     */
    private boolean initialized = false;
    /**
     * The one receiver of forwarded SDK callbacks; while it is null the callbacks only log and
     * report. Each setListener call replaces it.
     */
    private OkSpinListener listener = null;
    /**
     * Host activity from init(Activity); showIcon returns early while it is null.
     */
    private Activity mActivity = null;
    /**
     * Full-screen overlay made on the first showIcon that has an activity, then kept; every icon
     * view is added to it.
     */
    private FrameLayout container = null;
    private String currentIconId = "";
    /**
     * Icon views by ad id, so a second showIcon for the same id moves the cached view instead of
     * asking the SDK again; hideIcon removes the entry.
     */
    private Map<String, View> iconViews = new HashMap();
    private static OkSpinManager instance = null;

    protected OkSpinManager() {
    }

    /**
     * Creates the shared instance on the first call; no lock is taken around the check.
     */
    public static OkSpinManager getInstance() {
        if (instance == null) {
            instance = new OkSpinManager();
        }

        return instance;
    }

    private void logDebug(String tag, String log) {
        if (this.debug) {
            Log.v(tag, log);
        }

    }

    /**
     * Converts dp to pixels, rounding to nearest: 10dp at density 1.75 gives 17.5 + 0.5 = 18.0,
     * cast to 18.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * True when the app is built debuggable, read from the FLAG_DEBUGGABLE bit of its
     * ApplicationInfo.
     */
    private boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Reports whether some non-VPN network is connected; a missing connectivity service, no active
     * network, an unavailable active network or any exception all give false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringCodec.decode(new byte[]{}, ""));
            if (manager == null) {
                return false;
            } else {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return false;
                } else if (!networkInfo.isAvailable()) {
                    return false;
                } else {
                    // TargetApi only quiets lint; this runtime check chooses between the
                    // per-Network scan and the older getAllNetworkInfo list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Network[] networks = manager.getAllNetworks();
                        int networkCount = networks.length;

                        for (int i = 0; i < networkCount; ++i) {
                            Network network = networks[i];
                            // A null info is skipped together with VPN networks, so only a real
                            // connected network returns true.
                            NetworkInfo ni = manager.getNetworkInfo(network);
                            // a VPN is skipped when looking for a connected network
                            if (ni != null && ni.getType() != ConnectivityManager.TYPE_VPN && ni.getState().equals(NetworkInfo.State.CONNECTED)) {
                                return true;
                            }
                        }
                    } else {
                        NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
                        if (networkInfos == null) {
                            return false;
                        }

                        int infoCount = networkInfos.length;

                        for (int i = 0; i < infoCount; ++i) {
                            NetworkInfo ni = networkInfos[i];
                            if (ni.isConnected()) {
                                return true;
                            }
                        }
                    }

                    // Reached when no listed network was connected.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Activity getActivity() {
        return this.mActivity;
    }

    /**
     * Does nothing for an empty key or one equal to the decoded constant. The debug flag is
     * refreshed before the isInit check, but when the SDK is already initialized no listener is
     * installed here, so initialized keeps its value.
     */
    public void init(Application application, String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            if (!TextUtils.equals(appKey, StringCodec.decode(new byte[]{}, ""))) {
                this.debug = this.isDebug(application);
                if (!OkSpin.isInit()) {
                    OkSpin.initSDK(appKey);
                    // Installed right after initSDK; each callback reads this.listener when it
                    // fires, so a listener set later through setListener still receives it.
                    OkSpin.setListener(new OkSpin.SpinListener() {
                        @Override
                        public void onInitSuccess() {
                            Log.v(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, ""));
                            // The flag is set before the listener hears of success, so a listener
                            // may call loadIcon from onInitSuccess.
                            OkSpinManager.this.initialized = true;
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onInitSuccess();
                            }

                        }

                        @Override
                        public void onInitFailed(com.spin.ok.gp.utils.Error error) {
                            // The SDK's error message is appended to the decoded text; the same
                            // error object is handed on to the listener.
                            Log.v(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, "") + error.getMsg());
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onInitFailed(error);
                            }

                        }

                        @Override
                        public void onIconReady(String adId) {
                            Log.v(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, "") + adId);
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onIconReady(adId);
                            }

                        }

                        @Override
                        public void onIconLoadFailed(String adId, com.spin.ok.gp.utils.Error error) {
                            Log.v(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, "") + error.getMsg() + adId);
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onIconLoadFailed(adId, error);
                            }

                        }

                        @Override
                        public void onIconShowFailed(String adId, com.spin.ok.gp.utils.Error error) {
                            Log.v(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, "") + error.getMsg() + adId);
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onIconShowFailed(adId, error);
                            }

                        }

                        @Override
                        public void onIconClick(String adId) {
                            Log.v(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, ""));
                            // Reports the click with adId as both the mediation placement id and
                            // the ad id, revenue 0.0, and empty currency and precision; the other
                            // arguments are decoded constants.
                            OkSpinManager.this.reportEvent(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, ""), adId, StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, ""), 0.0D, "", "", StringCodec.decode(new byte[]{}, ""), adId);
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onIconClick(adId);
                            }

                        }

                        @Override
                        public void onInteractiveOpen(String adId) {
                            // Logged only in debuggable builds, unlike the icon callbacks above,
                            // which log in any build.
                            OkSpinManager.this.logDebug(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, ""));
                            // Same report shape as an icon click, sent when the interactive page
                            // opens.
                            OkSpinManager.this.reportEvent(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, ""), adId, StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, ""), 0.0D, "", "", StringCodec.decode(new byte[]{}, ""), adId);
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onInteractiveOpen(adId);
                            }

                        }

                        @Override
                        public void onInteractiveOpenFailed(String adId, com.spin.ok.gp.utils.Error error) {
                            OkSpinManager.this.logDebug(OkSpinManager.TAG, StringCodec.decode(new byte[]{}, ""));
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onInteractiveOpenFailed(adId, error);
                            }

                        }

                        // The close and offer-wall callbacks below are forwarded with no log and
                        // no report.
                        @Override
                        public void onInteractiveClose(String adId) {
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onInteractiveClose(adId);
                            }

                        }

                        @Override
                        public void onOfferWallOpen(String adId) {
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onOfferWallOpen(adId);
                            }

                        }

                        @Override
                        public void onOfferWallOpenFailed(String adId, com.spin.ok.gp.utils.Error error) {
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onOfferWallOpenFailed(adId, error);
                            }

                        }

                        @Override
                        public void onOfferWallClose(String adId) {
                            if (OkSpinManager.this.listener != null) {
                                OkSpinManager.this.listener.onOfferWallClose(adId);
                            }

                        }
                    });
                }

            }
        }
    }

    /**
     * Must precede showIcon; the activity also hosts the overlay, and a later activity passed here
     * does not move an overlay that already exists.
     */
    public void init(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setListener(OkSpinListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored, with no callback, until init has succeeded; the id is kept in currentIconId before
     * the SDK is asked to load.
     */
    public void loadIcon(String adId) {
        if (this.initialized) {
            this.currentIconId = adId;
            Log.v(TAG, StringCodec.decode(new byte[]{}, "") + adId);
            OkSpin.loadIcon(adId);
        }
    }

    /**
     * Asks the SDK directly, without the initialized check.
     */
    public boolean isIconReady(String adId) {
        return OkSpin.isIconReady(adId);
    }

    /**
     * width and height size the view only when it is first added; for an attached view only x and
     * y change. Example: showIcon(id, 100, 100, 20, 40) then showIcon(id, 200, 200, 60, 80) leaves
     * a 100x100 view moved to 60,80.
     */
    public void showIcon(String adId, int width, int height, int x, int y) {
        if (this.initialized) {
            Log.v(TAG, StringCodec.decode(new byte[]{}, "") + adId);

            try {
                // Returns before creating the overlay when no activity was given.
                if (this.getActivity() == null) {
                    return;
                }

                // Matches the parent and stays transparent so the game shows through;
                // addContentView layers it over the activity's existing content.
                if (this.container == null) {
                    this.container = new FrameLayout(this.getActivity());
                    this.container.setBackgroundColor(Color.TRANSPARENT);
                    android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    this.mActivity.addContentView(this.container, layoutParams);
                }

                View iconView = this.iconViews.get(adId);
                // A null from OkSpin.showIcon is not cached, so the next call asks the SDK again.
                if (iconView == null) {
                    iconView = OkSpin.showIcon(adId);
                    if (iconView != null) {
                        this.iconViews.put(adId, iconView);
                    }
                }

                if (iconView != null) {
                    // A view that already has a parent is only moved; adding it to the container
                    // again would throw IllegalStateException.
                    if (iconView.getParent() != null) {
                        iconView.setX(x);
                        iconView.setY(y);
                    } else {
                        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
                        iconView.setX(x);
                        iconView.setY(y);
                        this.container.addView(iconView, params);
                    }
                }
            } catch (Exception e) {
                // Any failure is printed and swallowed, and whatever the overlay or cache got
                // before it stays.
                e.printStackTrace();
            }

        }
    }

    /**
     * Works before init too; removing the cache entry first means a later showIcon asks the SDK
     * for a fresh view.
     */
    public void hideIcon(String adId) {
        Log.v(TAG, StringCodec.decode(new byte[]{}, "") + adId);

        try {
            View view = this.iconViews.remove(adId);
            // Detaches the view from whatever parent holds it; an unknown id or an unattached view
            // is a no-op.
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as loadIcon, under the name the icon ad callers use.
     */
    public void loadIconAd(String adId) {
        loadIcon(adId);
    }

    /**
     * Maps the square size onto width and height: showIconAd(id, 20, 40, 64, 8) calls showIcon(id,
     * 64, 64, 20, 40).
     */
    public void showIconAd(String adId, int x, int y, int size, int margin) {
        showIcon(adId, size, size, x, y);
    }

    public void hideIconAd(String adId) {
        hideIcon(adId);
    }

    /**
     * Interactive calls go straight to the SDK, with neither the initialized check nor the
     * activity.
     */
    public boolean isInteractiveReady(String adId) {
        return OkSpin.isInteractiveReady(adId);
    }

    public void openInteractive(String adId) {
        OkSpin.openInteractive(adId);
    }

    /**
     * One funnel to analytics.EventReporter.report, passing the ten arguments in the same order.
     */
    private void reportEvent(String category, String action, String mediationPlacementId, String networkPlacementId, String adType, double revenue, String currency, String precision, String channelName, String adId) {
        EventReporter.report(category, action, mediationPlacementId, networkPlacementId, adType, revenue, currency, precision, channelName, adId);
    }
}
