/*
 * Callbacks for load success, load failure with an ErrorCode, exposure, click and close.
 */
package com.torrono.sdk.callback;

import com.torrono.sdk.statics.ErrorCode;

public interface AdListener {
    void onAdLoadSuc();

    void onAdLoadFail(ErrorCode errorCode);

    void onAdExposure();

    void onAdClick();

    void onAdClose();
}
