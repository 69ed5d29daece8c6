/*
 * Wraps one AppLovin MaxAdView so callers get its callbacks through optional listeners, while each
 * display, click and paid-revenue event is also sent to AdEventReporter. The view is created in
 * the constructor, added to a container with addToLayout and loaded with loadAd. Each successful
 * load checks whether the view has a parent: if not, auto-refresh is stopped, and a later load
 * once it is attached turns it back on. recycle detaches the view but keeps it usable, while clean
 * destroys it.
 */
package FenviZo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

public class AdViewHolder {
    private MaxAdView adView = null;
    /**
     * Tracks the last start or stop issued through this class, so onAdLoaded restarts refresh only
     * when this class had stopped it.
     */
    private boolean autoRefreshEnabled = true;
    private MaxAdViewAdListener adViewListener;
    private MaxAdRevenueListener revenueListener;

    public AdViewHolder(String adUnitId, Activity activity) {
        adView = new MaxAdView(adUnitId, activity);

        // Listener fields are read at callback time and null-checked, because setListener and
        // setRevenueListener are optional and may be called after construction; a listener set
        // later still receives events from then on.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // A load while detached stops auto-refresh; a load while attached restarts it only
                // if the flag shows it was stopped, leaving an already running refresh alone.
                if (!isVisible()) {
                    stopAutoRefresh();
                } else if (!autoRefreshEnabled) {
                    startAutoRefresh();
                }
                if (adViewListener != null) {
                    adViewListener.onAdLoaded(ad);
                }
            }
            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adViewListener != null)
                    adViewListener.onAdDisplayed(ad);
                // The caller's listener runs before the report, so an exception thrown by that
                // listener skips reporting for this display.
                AdEventReporter.reportAdEvent(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), ad);
            }
            @Override public void onAdLoadFailed(String adUnitId, MaxError error) {if (adViewListener != null) {adViewListener.onAdLoadFailed(adUnitId, error);}}
            @Override
            public void onAdClicked(MaxAd ad) {
                if (adViewListener != null)
                    adViewListener.onAdClicked(ad);
                AdEventReporter.reportAdEvent(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), ad);
            }
            @Override public void onAdHidden(MaxAd ad) {if (adViewListener != null) {adViewListener.onAdHidden(ad);}}
            @Override public void onAdExpanded(MaxAd ad) {if (adViewListener != null) {adViewListener.onAdExpanded(ad);}}
            @Override public void onAdCollapsed(MaxAd ad) {if (adViewListener != null) {adViewListener.onAdCollapsed(ad);}}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {if (adViewListener != null) {adViewListener.onAdDisplayFailed(ad, error);}}
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                // As with display and click, reporting follows the caller's revenue listener and
                // is skipped if that listener throws.
                AdEventReporter.reportAdEvent(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener adViewAdListener) {
        this.adViewListener = adViewAdListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void addToLayout(FrameLayout adContainer, int width, int height) {
        adContainer.addView(adView, new FrameLayout.LayoutParams(width, height));
    }

    /**
     * Any attached parent counts as visible; the view's actual visibility, size or on-screen
     * position is not checked, and an exception while asking counts as not visible.
     */
    private boolean isVisible() {
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    return true;
                }
            } catch (Exception e) {
                // Nothing
            }
        }

        return false;
    }

    public void loadAd() {
        if (adView != null) {
            adView.loadAd();
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
            autoRefreshEnabled = false;
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
            autoRefreshEnabled = true;
        }
    }

    /**
     * Relies on adView having been assigned by the constructor and returns null when the view is
     * not attached.
     */
    public ViewParent getParent() {
        return adView.getParent();
    }

    public View getView() {
        return adView;
    }

    /**
     * Stops refresh before detaching, so auto-refresh is off while the view sits outside any
     * layout. The view is not destroyed, so addToLayout can attach it again, and a failed cast or
     * removal is ignored.
     */
    public void recycle() {
        stopAutoRefresh();
        if (adView != null) {
            try {
                if (adView.getParent() != null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Destroys the MaxAdView but leaves it in any parent it has; recycle is the method that
     * detaches it.
     */
    public void clean() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
