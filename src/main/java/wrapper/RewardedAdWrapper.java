/*
 * Adapts the singleton RewardedAdManager to the BaseRewardedAd contract. Readiness and showing are
 * delegated to the manager, so they reflect its shared state rather than anything tied to this
 * instance's adKey. Construction registers a RewardedEventListener, whose callbacks relay show,
 * completion, close and click events to this wrapper's listener, passing the wrapper instead of
 * the FenreriaAd.
 */
package wrapper;

import base.BaseRewardedAd;
import ads.RewardedAdManager;
import rewarded.RewardedEventListener;

import android.content.Context;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;

public class RewardedAdWrapper extends BaseRewardedAd {

    public RewardedAdWrapper(Context context,String adKey) {
        super(context,adKey);
        // init runs only after the base constructor has finished, so the wrapper is fully set up
        // before manager callbacks can reach it.
        init();
    }

    @Override
    public boolean isReady() {
        return RewardedAdManager.getInstance().checkRewardedAdReady();
    }

    @Override
    public void show(String placement) {
        RewardedAdManager.getInstance().showRewardedAd();
    }

    private void init() {

        RewardedAdManager.getInstance().setRewardedAdListener(new RewardedEventListener() {

            @Override
            public void onRewardedAdLoadFailure(FenreriaAd fenreriaAd, AdError error) {

            }

            @Override
            public void onRewardedAdLoadSuccess(FenreriaAd fenreriaAd) {

            }

            @Override
            public void onRewardedAdShowError(FenreriaAd fenreriaAd, AdError error) {

            }

            @Override
            public void onRewardedAdShowed(FenreriaAd fenreriaAd) {
                // markShown comes before the listener call, so the base class records the show
                // before any listener code runs.
                markShown();
                // Each relayed event is dropped when no listener is set, since getListener is
                // checked for null first.
                if (getListener() != null) {
                    getListener().onAdShowed(RewardedAdWrapper.this);
                }
            }

            @Override
            public void onRewardedAdCompleted(FenreriaAd fenreriaAd) {
                if (getListener() != null) {
                    getListener().onAdCompleted(RewardedAdWrapper.this);
                }
            }

            @Override
            public void onRewardedAdClosed(FenreriaAd fenreriaAd) {
                if (getListener() != null) {
                    getListener().onAdClosed(RewardedAdWrapper.this);
                }
            }

            @Override
            public void onRewardedAdClick(FenreriaAd fenreriaAd) {
                if (getListener() != null) {
                    getListener().onAdClicked(RewardedAdWrapper.this);
                }
            }
        });
    }
}
