package adbase;

import android.content.Context;

/** An ad of the extra SDK's rewarded waterfall (mediation.AdManager): a waterfall ad under its names. */
public abstract class Ad extends adcore.RewardedVideoAd {

    public Ad(Context context, String id) {
        super(context, id);
    }

    /**
     * The waterfall's priority is the sort value.
     */
    public void setPriority(int priority) {
        setSort(priority);
    }

    /**
     * Loads with the id given at construction.
     */
    public void preload() {
        load();
    }

    public boolean isAvailable() {
        return canShow();
    }

    /**
     * True when one more show would reach a limit, so the waterfall moves on.
     */
    public boolean shouldStopChain() {
        return isLoopCountReached();
    }
}
