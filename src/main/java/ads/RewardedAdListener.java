/*
 * Callback contract that a host implements to follow one rewarded ad: the load result, display or
 * display failure, reward completion, close and click.
 */
package ads;

import com.fenreria.sdk.core.AdError;
import com.fenreria.sdk.core.FenreriaAd;

public interface RewardedAdListener {

    void onRewardedAdLoadSuccess(FenreriaAd ad);

    void onRewardedAdLoadFailure(FenreriaAd ad, AdError error);

    void onRewardedAdShowed(FenreriaAd ad);

    void onRewardedAdShowError(FenreriaAd ad, AdError error);

    void onRewardedAdCompleted(FenreriaAd ad);

    void onRewardedAdClosed(FenreriaAd ad);

    void onRewardedAdClick(FenreriaAd ad);

}
