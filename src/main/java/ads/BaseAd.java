/*
 * Tracks how often one ad placement has been shown and decides whether it may be shown again,
 * leaving readiness and loading to subclasses. Two counters run side by side: a loop count kept
 * only in memory and a total count stored in preferences under a key derived from the placement,
 * read once in the constructor and written back on every change. Subclasses call recordShow after
 * each show, callers ask canShow or isLimited before showing, and resetLoop starts a new loop
 * without touching the stored total.
 */
package ads;

import android.content.Context;
import android.util.Log;

public abstract class BaseAd {
    // Prefix of the preference key that stores the persistent show count
    private static String keyPrefix = decoder.StringDecoder.decode(new byte[]{}, "");
    private Context context;
    private AdListener listener;
    private final String TAG = decoder.StringDecoder.decode(new byte[]{}, "");
    /**
     * A limit counts only when it is above zero, so the default of -1 (or 0) means no cap on that
     * counter.
     */
    private int totalLimit = -1;
    private int loopLimit = -1;
    /**
     * Kept only in memory, so it starts at zero for each new instance.
     */
    private int loopCount = 0;
    private int totalCount = 0;
    private String placement = "";
    private String extra = "";

    public abstract boolean isReady();

    public abstract void load(String id);

    public BaseAd(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        // The placement must already be assigned here because buildKey reads it; an absent key
        // yields a total count of 0.
        this.totalCount = storage.PrefsUtil.get(context, buildKey(), 0);
    }

    public void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    public AdListener getListener() {
        return this.listener;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return this.extra;
    }

    public AdListener getCallback() {
        return this.listener;
    }

    /**
     * Each placement gets its own stored counter, so two instances with the same placement share
     * one total across restarts.
     */
    private String buildKey() {
        return keyPrefix + this.placement;
    }

    private void saveCount() {
        storage.PrefsUtil.put(this.context, buildKey(), this.totalCount);
    }

    /**
     * Limited when either active limit has been reached: with loopLimit 3 and loopCount 3 this
     * returns true even if totalLimit is -1.
     */
    public boolean isLimited() {
        boolean limited = true;
        boolean loopReached = this.loopLimit > 0 && this.loopCount >= this.loopLimit;
        boolean totalReached = this.totalLimit > 0 && this.totalCount >= this.totalLimit;
        if (!loopReached && !totalReached) {
            limited = false;
        }
        Log.v(this.TAG, decoder.StringDecoder.decode(new byte[]{}, "") + this.placement + decoder.StringDecoder.decode(new byte[]{}, "") + limited + decoder.StringDecoder.decode(new byte[]{}, "") + this.loopCount + decoder.StringDecoder.decode(new byte[]{}, "") + this.loopLimit + decoder.StringDecoder.decode(new byte[]{}, "") + this.totalCount + decoder.StringDecoder.decode(new byte[]{}, "") + this.totalLimit);
        return limited;
    }

    // True when one more show would reach either limit
    public boolean isNearLimit() {
        boolean nearLimit = true;
        // With loopLimit 3 and loopCount 2, 2 >= 3 - 1 holds, so the placement counts as near its
        // limit.
        boolean loopReached = this.loopLimit > 0 && this.loopCount >= this.loopLimit - 1;
        boolean totalReached = this.totalLimit > 0 && this.totalCount >= this.totalLimit - 1;
        if (!loopReached && !totalReached) {
            nearLimit = false;
        }
        Log.v(this.TAG, this.placement + decoder.StringDecoder.decode(new byte[]{}, "") + nearLimit);
        return nearLimit;
    }

    /**
     * Zeroes both counters and persists the zero total, unlike resetLoop which never writes to
     * storage.
     */
    public void reset() {
        this.loopCount = 0;
        this.totalCount = 0;
        saveCount();
    }

    public void resetLoop() {
        this.loopCount = 0;
    }

    public void setTotalLimit(int limit) {
        this.totalLimit = limit;
    }

    public void setLoopLimit(int limit) {
        this.loopLimit = limit;
    }

    /**
     * Both counters rise together and the total is saved immediately, so a show counted here
     * survives a restart.
     */
    protected void recordShow() {
        this.loopCount++;
        this.totalCount++;
        saveCount();
    }

    /**
     * isReady is checked first, so isLimited and its log line run only when an ad is ready.
     */
    public boolean canShow() {
        return isReady() && !isLimited();
    }
}
