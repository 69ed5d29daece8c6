package sdk.internal.core.ad;

import com.torrono.sdk.builder.BaseAd;
import com.torrono.sdk.callback.JsonCallback;

import ad.sdk.core.AdLogger;

/** The answer to an ad's win notice (BaseAd.winBidding), which is only logged. */
public class AdRequestCallback extends JsonCallback<String> {
    /**
     * Kept only so the log can name the unit.
     */
    public final BaseAd ad;

    public AdRequestCallback(BaseAd ad) {
        this.ad = ad;
    }

    /**
     * Only success is handled here. Errors fall to JsonCallback's own onError.
     */
    @Override
    public void onSuccess(String data) {
        AdLogger.log("win notice sent for " + ad.unitId);
    }
}
