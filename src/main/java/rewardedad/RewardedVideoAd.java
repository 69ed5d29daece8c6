package rewardedad;

import android.content.Context;

/** A network's rewarded video in the waterfall; the network loads its videos by itself. */
public abstract class RewardedVideoAd extends adcore.RewardedVideoAd {
    /**
     * True from markLoaded until prepareShow, and isReady reports only this flag.
     */
    private boolean loaded = false;

    public RewardedVideoAd(Context context, String id) {
        super(context, id);
    }

    @Override
    public RewardedVideoAdListener getListener() {
        return (RewardedVideoAdListener) super.getListener();
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    /**
     * Left empty because the network loads on its own, and a subclass calls markLoaded when a
     * video arrives.
     */
    @Override
    public void load(String id) {
    }

    protected void markLoaded() {
        loaded = true;
    }

    // The video is about to show for this scene: it counts as shown.
    protected void prepareShow(String scene) {
        // Cleared first, so this video cannot be shown again until the next markLoaded.
        loaded = false;
        setExtra(scene);
        recordShow();
    }
}
