/*
 * Keeps one process-wide interstitial ad slot: it builds an ad unit from a configured id, loads
 * it, shows it when ready, and passes load, display, click and hide events to an optional callback
 * along with the last placement shown. setAdUnitId must be called before init or attach, and
 * setCallback can be called at any time. Failed loads and failed displays schedule delayed reloads
 * on a shared handler with exponential backoff. A successful load, display or hide resets the
 * backoff. lastShownTime records when an ad was last displayed or hidden, or when a rewarded video
 * closed, so callers can space ads apart.
 */
package ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import adunit.InterstitialAdUnit;
import decoder.StringDecoder;
import util.HandlerProvider;

public class InterstitialAdManager {
    private static String TAG = "";
    static {
        TAG=StringDecoder.decode(new byte[]{},"");
    }
    /**
     * Created eagerly; with the constructor protected, getInstance is the usual way to reach this
     * shared instance.
     */
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private InterstitialAdUnit interstitialAd;
    /**
     * Milliseconds since the epoch; 0 means nothing has been recorded since the process started.
     */
    private long lastShownTime = 0L;
    private InterstitialAdCallback callback = null;
    private String adUnitId = "";
    /**
     * Backoff exponent: how many retries have been scheduled since the last reset.
     */
    private int retryAttempt = 0;

    /**
     * Set just before each show, so every later event, including the load that follows a hide,
     * reports that placement.
     */
    public static String currentPlacement="";
    /**
     * One shared runnable posted by scheduleRetry; it reloads whichever unit init created last.
     */
    private final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    protected InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Without an id, this logs and returns without a unit, so hasInterstitialAd stays false; each
     * successful call creates a fresh unit and listener and starts a load.
     */
    public InterstitialAdManager init(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        if (TextUtils.equals(adUnitId, StringDecoder.decode(new byte[]{}, ""))) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return this;
        }

        interstitialAd = new InterstitialAdUnit(adUnitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if(callback!=null){
                    callback.onAdLoaded(currentPlacement);
                }
                resetRetryAttempt();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                if(callback!=null){
                    callback.onAdLoadFailed(currentPlacement);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if(callback!=null){
                    callback.onAdDisplayed(currentPlacement);
                }
                updateLastShownTime();
                resetRetryAttempt();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Reloads right away after a close so the next ad is ready; this skips the backoff
                // path.
                resetRetryAttempt();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if(callback!=null){
                    callback.onAdHidden(currentPlacement);
                }
                updateLastShownTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if(callback!=null){
                    callback.onAdClicked(currentPlacement);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + maxError.getAdLoadFailureInfo());
                // Unlike the other events, a display failure does not reach the callback; it only
                // triggers a retry.
                scheduleRetry();
            }
        });
        interstitialAd.loadAd();

        return this;
    }

    public boolean hasInterstitialAd(String placement) {
        if (interstitialAd == null) {
            return false;
        }
        // The placement argument does not affect the answer; only the unit's readiness does.
        if (interstitialAd.isReady()) {
            return true;
        }
        return false;
    }

    public void showInterstitialAd(String placement) {
        // When no ad is ready this does nothing and gives the caller no signal.
        if (hasInterstitialAd(placement)) {
            InterstitialAdManager.currentPlacement = placement;
            interstitialAd.showAd(placement);
        }
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public long getLastShowTime() {
        return getLastShownTime();
    }

    // A rewarded video just closed counts as a shown ad for the gap before the next interstitial.
    public void onRewardedVideoClosed() {
        updateLastShownTime();
    }

    public InterstitialAdManager attach(Activity activity) {
        return init(activity);
    }

    public void updateLastShownTime() {
        lastShownTime = new Date().getTime();
    }

    public InterstitialAdManager setCallback(InterstitialAdCallback listener) {
        callback = listener;
        return this;
    }

    public InterstitialAdManager setListener(InterstitialAdCallback listener) {
        return setCallback(listener);
    }

    public InterstitialAdManager setAdUnitId(String key) {
        adUnitId = key;
        return this;
    }

    // Exponential backoff: reload after 2^attempt seconds, attempt capped at 9.
    private void scheduleRetry() {
        // The cap is applied before the delay is computed, so the counter can briefly reach 10
        // after incrementing. Example: attempts 0, 1, 2 give 1000, 2000 and 4000 ms.
        if (retryAttempt > 9) retryAttempt = 9;
        // The power is cast to int before multiplying; at the cap this gives 2^9 × 1000 = 512000
        // ms.
        int delayMillis = (int) Math.pow(2, retryAttempt) * 1000;
        HandlerProvider.getHandler().postDelayed(reloadRunnable, delayMillis);
        retryAttempt += 1;
    }

    private void resetRetryAttempt() {
        retryAttempt = 0;
    }
}
