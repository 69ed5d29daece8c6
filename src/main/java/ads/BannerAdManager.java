/*
 * Keeps one process-wide banner, loaded through MaxBannerAd, and places it at the bottom of the
 * screen. Callers set the unit id and listener, then call attach or init with an activity, which
 * starts loading. A later showBannerAd adds the loaded view to the container or to the activity's
 * content, then starts auto refresh. The view sits in a static field shared by every use of the
 * singleton. A failed load sets a flag, so the next show call discards the view and loads again
 * instead of displaying it.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import maxad.MaxBannerAd;

public class BannerAdManager {

    private static String TAG = "";

    private Activity activity = null;
    private ViewGroup container = null;

    private BannerAdListener listener = null;

    private String adUnitId = "";

    private boolean loadFailed = false;

    private int height;
    private int width;

    private static final BannerAdManager INSTANCE = new BannerAdManager();

    private static MaxBannerAd adView;

    protected BannerAdManager() {
        TAG = strings.StringDecoder.decode(new byte[]{}, "");
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        // loadAd runs before width and height are set; it does not read them, and only
        // showBannerAd uses them later.
        loadAd();
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // Banner height keeps a 6.4:1 width-to-height ratio
        height = (int) (width / 6.4f);

    }

    private void loadAd() {

        // Without a unit id no banner is created, so set it before attach or init; otherwise later
        // show calls find no view and return.
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // A unit id equal to the string decoded here is refused the same way.
        if (TextUtils.equals(adUnitId, strings.StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // The flag is cleared even when the existing banner is kept below, so a repeated init
        // forgets an earlier failure without loading again.
        loadFailed = false;

        // Only one banner exists at a time; reload nulls this field first so a new one is built.
        if (adView != null) {
            return;
        }

        adView = new MaxBannerAd(adUnitId, activity);
        // Load failure is the only callback that changes state here, and each forwarded event
        // passes an empty string as its info.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (listener != null) listener.onAdLoaded("");
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (listener != null) listener.onAdDisplayed("");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) listener.onAdHidden("");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (listener != null) listener.onAdClicked("");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Makes the next showBannerAd reload instead of showing.
                loadFailed = true;
                Log.e(strings.StringDecoder.decode(new byte[]{}, ""), strings.StringDecoder.decode(new byte[]{}, "") + error.getAdLoadFailureInfo());
                if (listener != null) listener.onAdLoadFailed("");

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        adView.loadAd();
    }

    private boolean isAvailable(){

        return activity != null;
    }

    public void showBannerAd(int location) {

        // After a failure this call only starts a fresh load, so the caller must call again later
        // to show the banner.
        if (loadFailed) {
            reload();
            return;
        }

        if (adView == null || !isAvailable()) {
            return;
        }

        View view = adView.getView();
        // A view that already has a parent is on screen, so repeated calls neither add it twice
        // nor restart refresh.
        if (adView.getView().getParent() != null) {
            return;
        }

        if (container != null) {
            // Each branch sizes the view to width by height and pins it to the bottom; containers
            // other than FrameLayout or RelativeLayout are bypassed and the view goes into the
            // activity's content instead.
            if (container instanceof FrameLayout){
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height,
                        Gravity.BOTTOM);
                container.addView(view, layoutParams);
            }else if (container instanceof RelativeLayout){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(view, layoutParams);
            }else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.bottomMargin = 0;
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(view, layoutParams);
            }
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.bottomMargin = 0;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(view, layoutParams);
        }

        // Refresh starts only after the view has been added.
        adView.startAutoRefresh();

    }

    public void hideBannerAd() {
        if (adView != null) {
            // The reference stays set, so unlike reload this does not let a new banner be built.
            adView.recycle();
        }
    }

    public void reload() {
        if (adView != null)
            adView.recycle();
        // Nulling the static view lets loadAd build a new banner instead of returning early.
        adView = null;
        // With no activity attached yet, nothing is loaded.
        if (isAvailable()) loadAd();
    }

    public BannerAdManager attach(Activity activity, ViewGroup container) {
        // Same as init, but returns this so it chains after setListener and setAdUnitId.
        init(activity, container);
        return this;
    }

    public BannerAdManager setListener(BannerAdListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

}
