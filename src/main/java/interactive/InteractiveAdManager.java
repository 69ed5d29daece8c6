/*
 * Places interactive ad views from the ad SDK over an activity's content, one view per placement
 * string, and passes their ad events to a single InteractiveListener. The SDK is set up through
 * initialize or init(Application, ...), and show and hide act only after its success callback sets
 * initialized. init(Activity) must supply the host activity before show, and switching to a
 * different activity drops the overlay layer and the cached views. show adds a full-screen
 * transparent FrameLayout to the activity when none exists and attaches each placement's view
 * there at the given size and position. hide detaches a view but keeps it cached for reuse.
 */
package interactive;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.InitListener;
import com.torrono.sdk.callback.InteractiveAdListener;
import com.torrono.sdk.statics.ErrorCode;
import com.torrono.sdk.ui.view.InteractiveView;

import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;

public class InteractiveAdManager {

    private static String TAG = strings.StringDecoder.decode(new byte[]{},"");

    private static InteractiveAdManager instance = null;

    private Context mContext;

    private boolean initialized = false;

    private boolean debug = false;

    private Activity mActivity = null;

    private Map<String, InteractiveView> views = null;

    /**
     * Creates the shared instance on first use; the check is not synchronized, so it yields a
     * single instance only when first reached from one thread.
     */
    public static InteractiveAdManager getInstance() {
        if (instance == null) {
            instance = new InteractiveAdManager();
        }
        return instance;
    }

    protected InteractiveAdManager(){

    }

    private void logVerbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application info, so verbose logging follows whether
     * the app build is debuggable.
     */
    private boolean isDebug(Context context) {
        boolean isDebug = (context
                .getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return isDebug;
    }

    private Activity getActivity() {
        return this.mActivity;
    }

    /**
     * Stores the context and debug flag on every call, then returns early if the SDK already
     * reported success, if either argument is empty, or if the placement group equals a decoded
     * sentinel string. initialized becomes true only in the asynchronous success callback, so a
     * call made before that arrives, or after a failure, starts another SDK initialization.
     */
    public void initialize(final Application application, String placementGroup, String SDKKey) {
        this.mContext = application;
        this.debug = isDebug(application);

        if (initialized) {
            return;
        }
        if (TextUtils.isEmpty(placementGroup) || TextUtils.isEmpty(SDKKey)) {
            return;
        }

        if (TextUtils.equals(placementGroup,strings.StringDecoder.decode(new byte[]{},""))) {
            return;
        }

        // The placement-to-view map is created before the SDK call, so show and hide find it once
        // initialized turns true.
        if (views == null) {
            views = new HashMap<>();
        }

        FlatAdSDK.initialize(application, placementGroup, SDKKey, new InitListener() {
            @Override
            public void onSuccess() {
                Log.v(TAG,strings.StringDecoder.decode(new byte[]{},""));
                initialized = true;
            }

            @Override
            public void onFailure(int i, String s) {
                // A failure only logs the code and message; initialized stays false, so show and
                // hide keep returning early until a later initialize succeeds.
                Log.v(TAG,strings.StringDecoder.decode(new byte[]{},"")+i+" "+s);
            }
        });
    }

    public void init(Application application, String placementGroup, String SDKKey) {
        initialize(application, placementGroup, SDKKey);
    }

    /**
     * Must run before show. Passing the same activity again keeps the layer and cached views,
     * while a different one, or null, forgets them so the next show rebuilds them in the new
     * window.
     */
    public void init(final Activity activity) {
        if (activity != this.mActivity) {
            // the layer and the ad views were made in the old activity's window
            container = null;
            if (views != null) views.clear();
        }
        this.mActivity = activity;

    }

    public void setListener(InteractiveListener interactiveListener) {
        this.listener = interactiveListener;
    }

    private InteractiveListener listener;

    private FrameLayout container = null;

    /**
     * Does nothing without both an activity and a successful SDK init. width and height apply only
     * when a view is attached; for a view already attached, a repeat call just moves it to posX,
     * posY in pixels, without resizing or reloading. Any exception is printed and swallowed.
     */
    public void show(final String placement, int width, int height, int posX, int posY) {
        if (getActivity() == null) {
            return;
        }
        if (!initialized) {
            return;
        }
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{},"")+placement);
        try {
            // The overlay fills the activity with MATCH_PARENT, so setX and setY can place ad
            // views anywhere; it is kept until init switches activity.
            if (container == null) {

                container = new FrameLayout(getActivity());
                container.setBackgroundColor(Color.TRANSPARENT);
                FrameLayout.LayoutParams frameLayouParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                mActivity.addContentView(container, frameLayouParams);
            }

            // Each placement keeps one view and one listener, and the listener captures placement
            // so every callback reports which ad fired.
            InteractiveView interactiveView = views.get(placement);
            if (interactiveView == null) {
                interactiveView = new InteractiveView(getActivity());
                views.put(placement, interactiveView);
                interactiveView.setAdUnitId(placement);
                interactiveView.setAdListener(new InteractiveAdListener() {
                    @Override
                    public void onAdLoadSuc() {
                        Log.v(TAG, strings.StringDecoder.decode(new byte[]{},""));
                        if (listener!=null){
                            listener.onAdLoaded(placement);
                        }
                    }

                    @Override
                    public void onAdLoadFail(ErrorCode errorCode) {
                        Log.v(TAG, strings.StringDecoder.decode(new byte[]{},"")+errorCode.getMsg());
                        if (listener!=null){
                            listener.onAdLoadFail(errorCode, placement);
                        }
                    }

                    @Override
                    public void onAdExposure() {
                        Log.v(TAG, strings.StringDecoder.decode(new byte[]{},""));
                        if (listener!=null){
                            listener.onAdExposure(placement);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        Log.v(TAG, strings.StringDecoder.decode(new byte[]{},""));
                        // Clicks are recorded through trackEvent with the placement and a zero cpm
                        // before the app listener hears of them.
                        trackEvent(strings.StringDecoder.decode(new byte[]{},""), strings.StringDecoder.decode(new byte[]{},""), placement, strings.StringDecoder.decode(new byte[]{},""), strings.StringDecoder.decode(new byte[]{},""), 0.00D, "", "", strings.StringDecoder.decode(new byte[]{},""), placement);
                        trackEvent(strings.StringDecoder.decode(new byte[]{},""), strings.StringDecoder.decode(new byte[]{},""), placement, strings.StringDecoder.decode(new byte[]{},""), strings.StringDecoder.decode(new byte[]{},""), 0.00D, "", "", strings.StringDecoder.decode(new byte[]{},""), placement);

                        if (listener!=null){
                            listener.onAdClick(placement);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Log.v(TAG, strings.StringDecoder.decode(new byte[]{},""));
                        if (listener!=null){
                            listener.onAdClose(placement);
                        }
                    }
                });
            }

            // An attached view is only moved; a detached one, whether new or earlier removed by
            // hide, is attached and loads a fresh ad.
            if (interactiveView.getParent() != null) {
                interactiveView.setX(posX);
                interactiveView.setY(posY);
            } else {
                FrameLayout.LayoutParams frameLayouParams = new FrameLayout.LayoutParams(
                        width,
                        height);

                interactiveView.setX(posX);
                interactiveView.setY(posY);
                container.addView(interactiveView, frameLayouParams);
                interactiveView.loadAd();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps an icon request onto show as a square of side size at x, y.
     */
    public void showIconAd(String placement, int x, int y, int size, int direction) {
        show(placement, size, size, x, y);
    }

    public void hideIconAd(String placement) {
        hide(placement);
    }

    /**
     * Detaches the placement's view from its parent but leaves it in the map, so the next show
     * re-attaches it and calls loadAd again; unknown placements are ignored.
     */
    public void hide(String placement) {
        Log.v(TAG, strings.StringDecoder.decode(new byte[]{},"")+placement);
        if (!initialized) {
            return;
        }
        try {

            InteractiveView interactiveView = views.get(placement);
            if (interactiveView != null) {
                if (interactiveView.getParent() != null) {
                    ViewParent viewGroup = interactiveView.getParent();
                    ((ViewGroup) viewGroup).removeView(interactiveView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Hands the arguments unchanged and in the same order to EventTracker.
     */
    private void trackEvent(String eventName, String eventValue, String adNetwork, String adUnitId, String adMediatedNetwork, double cpm, String network_placement, String creative_id, String adType, String placement) {

        EventTracker.track(eventName, eventValue, adNetwork, adUnitId, adMediatedNetwork, cpm, network_placement, creative_id, adType, placement);
    }


}
