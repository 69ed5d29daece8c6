package base;

import android.content.Context;

/** A network's rewarded video in the extra SDK's waterfall; the network loads its videos by itself. */
public abstract class BaseRewardedAd extends adbase.Ad {

    /**
     * A network's rewarded video is built with the context and the placement id.
     */
    public BaseRewardedAd(Context context, String id) {
        super(context, id);
    }

    @Override
    public adbase.AdListener getListener() {
        return (adbase.AdListener) super.getListener();
    }

    /**
     * Left empty because the network loads its videos itself, so a waterfall load request does
     * nothing.
     */
    @Override
    public void load(String id) {
    }

    protected void markShown() {
        recordShow();
    }
}
