/*
 * Callbacks an app implements to follow interactive ads, each tagged with the placement it
 * concerns.
 */
package interactive;

import com.torrono.sdk.statics.ErrorCode;

public interface InteractiveListener {
    void onAdLoaded(String placement);

    void onAdClick(String placement);

    void onAdExposure(String placement);

    void onAdClose(String placement);

    void onAdLoadFail(ErrorCode error, String placement);
}
