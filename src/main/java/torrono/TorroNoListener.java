package torrono;

import com.torrono.sdk.statics.ErrorCode;

/** Torrono's interactive ad events (interactive.InteractiveListener) under the names the icon ads use. */
public interface TorroNoListener extends interactive.InteractiveListener {
    void onAdError(ErrorCode errorCode, String placement);

    void onAdShow(String placement);

    /**
     * These defaults forward the interactive events, so an implementer writes only onAdError and
     * onAdShow.
     */
    @Override
    default void onAdLoadFail(ErrorCode error, String placement) {
        onAdError(error, placement);
    }

    @Override
    default void onAdExposure(String placement) {
        onAdShow(placement);
    }
}
