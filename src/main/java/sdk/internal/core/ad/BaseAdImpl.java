/*
 * Turns the base ad's load outcome into calls on one listener: an error becomes onAdLoadFail with
 * its code, and loaded content becomes onAdLoadSuc without the content itself.
 */
package sdk.internal.core.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrono.sdk.builder.BaseAd;
import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;

/** A full-screen ad (interstitial, rewarded): the outcome of a load goes to its AdListener. */
public abstract class BaseAdImpl extends BaseAd {

    public AdListener adListener;

    public BaseAdImpl(@NonNull Context context, String unitId) {
        super(context, unitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * With no listener set, load outcomes are dropped, so set it before loading to hear them.
     */
    @Override
    public void onAdError(ErrorCode code) {
        if (adListener != null) adListener.onAdLoadFail(code);
    }

    @Override
    public void onAdContentLoaded(@NonNull AdContent content) {
        if (adListener != null) adListener.onAdLoadSuc();
    }
}
