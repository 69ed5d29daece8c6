package adcore;

import android.content.Context;

/** An ad of the rewarded waterfall: its sort value from the config, its show limits (BaseAd) and its scene. */
public abstract class RewardedVideoAd extends ads.BaseAd implements reward.RewardedVideoInfo {
    private final String id;
    /**
     * -1 until the config's value is set.
     */
    private int sort = -1;

    public RewardedVideoAd(Context context, String id) {
        super(context, id);
        this.id = id;
    }

    public abstract void show(String scene);

    /**
     * Uses the id given at construction.
     */
    public void load() {
        load(id);
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    // One more show reaches a limit, so the waterfall goes on to the next ad after this one.
    public boolean isLoopCountReached() {
        return isNearLimit();
    }

    @Override
    public String getScene() {
        return getExtra();
    }
}
