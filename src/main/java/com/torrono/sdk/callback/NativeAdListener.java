/*
 * Load callback that hands over an Ad on success or an ErrorCode on failure.
 */
package com.torrono.sdk.callback;

import com.torrono.sdk.response.Ad;
import com.torrono.sdk.statics.ErrorCode;

public interface NativeAdListener {
    void onAdLoadSuc(Ad ad);

    void onAdLoadFail(ErrorCode errorCode);
}
