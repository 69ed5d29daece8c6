/*
 * Wraps one rewarded ad unit: it loads the unit through a forwarder object, shows it on request
 * and relays its events to a RewardedListener, tagged with the placement last shown. Callers set
 * the ad unit id, then call load with an activity, which attaches the event listener and starts
 * the first load. Failed loads or displays schedule another load on the main handler with growing
 * delays, while loads, displays and closes reset that backoff. Closing an ad starts the next load
 * at once.
 */
package rewarded;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class RewardedAdManager {

    private static String TAG = strings.StringDecoder.decode(new byte[]{},"");

    private static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private String adUnitId = "";

    private ads.RewardedAdForwarder rewardedAd;

    private int retryAttempt = 0;

    private long displayTime = 0;

    private RewardedListener listener = null;

    /**
     * Static and overwritten by each showRewardedVideo, so every callback, load events included,
     * reports the last shown placement, or the initial empty value before any show.
     */
    public static String placementId = "";

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    protected RewardedAdManager() {

    }

    /**
     * Returns without loading when no ad unit id is set or it equals a decoded sentinel string.
     * Otherwise it fetches the forwarder for this id and activity, replaces its listener and
     * requests an ad. It returns the singleton either way so calls can be chained.
     */
    public RewardedAdManager load(final Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{},"") );
            return INSTANCE;
        }

        if(TextUtils.equals(adUnitId,strings.StringDecoder.decode(new byte[]{},""))){
            Log.e(TAG, strings.StringDecoder.decode(new byte[]{},"") );
            return INSTANCE;
        }
        rewardedAd = ads.RewardedAdForwarder.getInstance(adUnitId, activity);

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if(listener!=null){
                    listener.onAdLoaded(placementId);
                }

                // A success clears the backoff, so the next failure retries after one second
                // again.
                resetRetry();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e(strings.StringDecoder.decode(new byte[]{},""), strings.StringDecoder.decode(new byte[]{},"") + error.getAdLoadFailureInfo());


                if(listener!=null){
                    listener.onAdLoadFailed(placementId);
                }
                scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // The display time lets hasRewardedVideo notice an ad that never reports hidden.
                displayTime = System.currentTimeMillis();
                if(listener!=null){
                    listener.onAdDisplayed(placementId);
                }
                resetRetry();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                displayTime = 0;
                if(listener!=null){
                    listener.onAdHidden(placementId);
                }
                resetRetry();
                if (rewardedAd != null) {
                   // Preloads the next ad right after a close, so one can be ready for the next
                   // show.
                   rewardedAd.loadAd();
               }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if(listener!=null){
                    listener.onAdClicked(placementId);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(strings.StringDecoder.decode(new byte[]{},""), strings.StringDecoder.decode(new byte[]{},"") + error.getAdLoadFailureInfo());
                scheduleRetry();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if(listener!=null){
                    listener.onAdRewarded(placementId);
                }
            }
        });

        rewardedAd.loadAd();

        return this;
    }

    /**
     * Returns false before load has run. When no ad is ready and one was displayed over 45 seconds
     * ago without a hidden callback, it clears the display time and requests a new load, yet still
     * returns false for this call.
     */
    public boolean hasRewardedVideo(String placementId) {

        if (rewardedAd == null) {
            return false;
        }

        if (rewardedAd.isReady()) {
            return true;
        }

        // An ad displayed more than 45 seconds ago that never reported hidden: load a new one
        if (displayTime > 0 && (System.currentTimeMillis() - displayTime > 45000L)) {
            displayTime = 0;
            rewardedAd.loadAd();
        }
        return false;
    }

    /**
     * Records the placement before showing, so this display's callbacks carry it; with no ready ad
     * the call is silently dropped.
     */
    public  void  showRewardedVideo(String placementId){
        if (hasRewardedVideo(placementId)) {
            this.placementId = placementId;
            rewardedAd.showAd(placementId);
        }
    }

    public RewardedAdManager setListener(final RewardedListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    // Retries loading after 2^attempt seconds, the exponent capped at 9
    private void scheduleRetry(){

        if(retryAttempt>9){
            retryAttempt = 9;
        }

        // Example: the first, second and third failures wait 1000, 2000 and 4000 ms. The counter
        // is clamped to 9 before use and reaches 10 only after the tenth failure, so the tenth and
        // every later failure wait 2^9 × 1000 = 512000 ms.
        int interval = (int) Math.pow(2, retryAttempt) * 1000;
        threading.MainHandler.getHandler().postDelayed(retryRunnable, interval);
        retryAttempt++;
    }

    private void resetRetry(){
        retryAttempt = 0;
    }
    /**
     * Reads the current forwarder when it runs, so a retry queued before load swaps forwarders
     * loads the newer one.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if(RewardedAdManager.this.rewardedAd!=null) {
                RewardedAdManager.this.rewardedAd.loadAd();
            }
        }
    };


}
