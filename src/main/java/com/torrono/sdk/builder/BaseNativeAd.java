/*
 * Turns loaded content into an Ad carrying title, description and button text, and forwards load
 * results to the NativeAdListener.
 */
package com.torrono.sdk.builder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrono.sdk.callback.NativeAdListener;
import com.torrono.sdk.response.Ad;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;

public abstract class BaseNativeAd extends BaseAd {

    public NativeAdListener adListener;

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public BaseNativeAd(@NonNull Context context, String unitId) {
        super(context, unitId);
    }


    /**
     * Both callbacks call adListener directly, so setAdListener has to be called before loadAd or
     * bidding.
     */
    @Override
    public void onAdContentLoaded(@NonNull AdContent content) {
        Ad ad = new Ad();
        ad.setTitle(content.title);
        ad.setDesc(content.desc);
        ad.setAdBtn(content.ad_btn);
        adListener.onAdLoadSuc(ad);

    }

    @Override
    public void onAdError(ErrorCode code) {
        adListener.onAdLoadFail(code);
    }


}
