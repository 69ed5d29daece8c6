package ads;

import android.app.Activity;

/** Takes the activity the rewarded videos show on, and starts the MAX rewarded video there. */
public class AdActivityHolder {
    private static final AdActivityHolder INSTANCE = new AdActivityHolder();

    public static AdActivityHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is kept here; the MAX manager loads on the activity at once.
     */
    public void setActivity(Activity activity) {
        rewarded.RewardedAdManager.getInstance().load(activity);
    }
}
