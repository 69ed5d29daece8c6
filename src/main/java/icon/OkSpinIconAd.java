package icon;

import android.content.Context;

/**
 * The click limits of one network's icon ads (ads.FrequencyLimiter): the server's config gives the most clicks
 * (x) and the seconds to wait after a click (y); they hold once the icons start.
 */
public class OkSpinIconAd extends ads.FrequencyLimiter {
    /**
     * Both stay at -1 until the config sets them. start passes whatever is set, so the setters
     * must run first.
     */
    private int x = -1;
    private int y = -1;

    public OkSpinIconAd(Context context, String unitId) {
        super(context, unitId);
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void start() {
        setMaxCount(x);
        setWindowSeconds(y);
    }

    /**
     * Each click counts against the limit and starts the wait.
     */
    public void onClick() {
        recordShown();
    }
}
