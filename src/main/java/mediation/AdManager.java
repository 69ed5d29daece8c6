/*
 * Keeps one shared, ordered chain of ads built from a waterfall and decides which of them to show
 * for a rewarded request. Either load overload turns each waterfall entry's type, priority and
 * loop limit into a RewardedAd or InterstitialAd, while init puts a single default rewarded ad in
 * place. Every ad the manager creates reports to one internal listener, which passes events on to
 * the app's listener and, when an ad closes, may preload the chain again. showRewardedVideo walks
 * the chain, then falls back to any ready ad and then to FallbackAdManager, and sets the flag that
 * this close-time preload reads. While the chain is empty, the show and readiness calls go
 * straight to FallbackAdManager.
 */
package mediation;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import adbase.Ad;
import adbase.AdListener;
import adformats.InterstitialAd;
import adformats.RewardedAd;
import util.Strings;

public class AdManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdManager instance;
    /**
     * Tag used by every Log.v call in this class.
     */
    private final String TAG = Strings.decode(new byte[]{}, "");
    /**
     * The ordered chain: its order is the order of the waterfall entries and decides which ad is
     * tried first; init and both load overloads clear it and rebuild it.
     */
    private List<Ad> ads = null;
    /**
     * The app's listener; it may be null, and each event checks for that.
     */
    private AdListener listener;
    /**
     * Set on every ad the manager creates, so all ad callbacks pass through this class first.
     */
    private AdListener internalListener;
    /**
     * Written by showRewardedVideo and read when an ad closes, so a close only preloads if the
     * last show asked for it.
     */
    private boolean preloadPending = false;

    private AdManager() {
        ads = new ArrayList<>();
        // Each callback reads getListener at the time of the event, so calling setListener after
        // ads exist still takes effect for them.
        internalListener = new AdListener() {
            @Override
            public void onAdStarted(Ad ad) {
                if(getListener() != null) {
                    getListener().onAdStarted(ad);
                }
            }

            @Override
            public void onAdFailed(Ad ad) {
                if(getListener() != null) {
                    getListener().onAdFailed(ad);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if(getListener() != null) {
                    getListener().onAdClicked(ad);
                }
            }

            @Override
            public void onAdClosed(Ad ad) {
                if(getListener() != null) {
                    getListener().onAdClosed(ad);
                }
                // Runs after the app has been told of the close, and does something only while
                // preloadPending is set.
                preloadAds();
            }

            @Override
            public void onAdRewarded(Ad ad) {
                if(getListener() != null) {
                    getListener().onAdRewarded(ad);
                }
            }
        };
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Replaces the whole chain with one default rewarded ad, without priority or loop limit, and
     * needs the AppRuntime context to exist already.
     */
    public void init() {
        ads.clear();
        RewardedAd rewardedVideo = new RewardedAd(AppRuntime.getContext(), Strings.decode(new byte[]{}, ""));
        rewardedVideo.setListener(internalListener);
        ads.add(rewardedVideo);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }

    /**
     * Only the reset step at the end of each load depends on this.
     */
    private boolean shouldPreload() {
        return AppRuntime.isDebug();
    }

    // Builds the ad chain from the waterfall; an empty or broken waterfall leaves a single default rewarded ad.
    public void load(JSONArray waterfall) {
        Log.v(TAG, Strings.decode(new byte[]{}, ""));
        try {
            if(waterfall != null && waterfall.length() > 0) {
                ads.clear();
                for (int i = 0; i < waterfall.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object; the next opt
                    // then throws, the inner catch takes it, and an ad is still built with the
                    // default type, priority -1 and loop -1.
                    JSONObject adObject = waterfall.optJSONObject(i);
                    String adType = Strings.decode(new byte[]{}, "");
                    // Both stay at -1 when their key is missing or its value does not parse.
                    int priority = -1;
                    int loop = -1;
                    try {
                        // If the type value is not a String, this cast throws before priority and
                        // loop are read, so both stay -1 for that entry.
                        adType = (String) adObject.opt(Strings.decode(new byte[]{}, ""));
                        Object priorityValue = adObject.opt(Strings.decode(new byte[]{}, ""));
                        if(priorityValue != null) {
                            String value = priorityValue.toString();
                            try {
                                // Parsing through Double accepts "3", 3 and "2.7"; the cast cuts
                                // toward zero, so "2.7" gives 2, and values beyond the int range
                                // become Integer.MAX_VALUE or MIN_VALUE.
                                priority = (int) Double.parseDouble(value);
                            } catch (Exception ignored) {
                            }
                        }
                        Object loopCount = adObject.opt(Strings.decode(new byte[]{}, ""));
                        if(loopCount != null) {
                            String value = loopCount.toString();
                            try {
                                loop = (int) Double.parseDouble(value);
                            } catch (Exception ignored) {
                            }
                        }
                        Log.v(TAG, Strings.decode(new byte[]{}, "")+adType+Strings.decode(new byte[]{}, "")+priority+Strings.decode(new byte[]{}, "")+loop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // TextUtils.equals accepts null, so a null or unknown type goes to the last
                    // branch and becomes a RewardedAd with that type string.
                    if(TextUtils.equals(adType, Strings.decode(new byte[]{}, "")))  {
                        Ad ad = new RewardedAd(AppRuntime.getContext(), adType);
                        ad.setPriority(priority);
                        ad.setLoopLimit(loop);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    } else if(TextUtils.equals(adType, Strings.decode(new byte[]{}, "")))  {
                        Ad ad = new InterstitialAd(AppRuntime.getContext(), adType);
                        ad.setPriority(priority);
                        ad.setLoopLimit(loop);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    } else {
                        Ad ad = new RewardedAd(AppRuntime.getContext(), adType);
                        ad.setPriority(priority);
                        ad.setLoopLimit(loop);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    }
                }
            } else {
                ads.clear();
                RewardedAd rewardedVideo = new RewardedAd(AppRuntime.getContext(), Strings.decode(new byte[]{}, ""));
                rewardedVideo.setListener(internalListener);
                ads.add(rewardedVideo);
            }
        } catch (Exception e) {
            ads.clear();
            RewardedAd rewardedVideo = new RewardedAd(AppRuntime.getContext(), Strings.decode(new byte[]{}, ""));
            rewardedVideo.setListener(internalListener);
            ads.add(rewardedVideo);
        }

        // In debug runs every ad in the new chain is reset right after loading.
        if(shouldPreload()) {
            if(ads != null && ads.size() > 0) {
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).reset();
                }
            }
        }
    }

    /**
     * Same steps as the JSONArray overload, for a list of maps; a null map in the list makes get
     * throw, which the inner catch handles the same way.
     */
    public void load(List<Map<String, Object>> waterfall) {
        Log.v(TAG, Strings.decode(new byte[]{}, ""));
        try {
            if(waterfall != null && waterfall.size() > 0) {
                ads.clear();
                for (int i = 0; i < waterfall.size(); i++) {
                    Map<String, Object> adObject = waterfall.get(i);
                    String adType = Strings.decode(new byte[]{}, "");
                    int priority = -1;
                    int loop = -1;
                    try {
                        adType = (String) adObject.get(Strings.decode(new byte[]{}, ""));
                        Object priorityValue = adObject.get(Strings.decode(new byte[]{}, ""));
                        if(priorityValue != null) {
                            String value = priorityValue.toString();
                            try {
                                priority = (int) Double.parseDouble(value);
                            } catch (Exception ignored) {
                            }
                        }
                        Object loopCount = adObject.get(Strings.decode(new byte[]{}, ""));
                        if(loopCount != null) {
                            String value = loopCount.toString();
                            try {
                                loop = (int) Double.parseDouble(value);
                            } catch (Exception ignored) {
                            }
                        }
                        Log.v(TAG, Strings.decode(new byte[]{}, "")+adType+Strings.decode(new byte[]{}, "")+priority+Strings.decode(new byte[]{}, "")+loop);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(TextUtils.equals(adType, Strings.decode(new byte[]{}, "")))  {
                        Ad ad = new RewardedAd(AppRuntime.getContext(), adType);
                        ad.setPriority(priority);
                        ad.setLoopLimit(loop);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    } else if(TextUtils.equals(adType, Strings.decode(new byte[]{}, "")))  {
                        Ad ad = new InterstitialAd(AppRuntime.getContext(), adType);
                        ad.setPriority(priority);
                        ad.setLoopLimit(loop);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    } else {
                        Ad ad = new RewardedAd(AppRuntime.getContext(), adType);
                        ad.setPriority(priority);
                        ad.setLoopLimit(loop);
                        ad.setListener(internalListener);
                        ads.add(ad);
                    }
                }
            } else {
                ads.clear();
                RewardedAd rewardedVideo = new RewardedAd(AppRuntime.getContext(), Strings.decode(new byte[]{}, ""));
                rewardedVideo.setListener(internalListener);
                ads.add(rewardedVideo);
            }
        } catch (Exception e) {
            ads.clear();
            RewardedAd rewardedVideo = new RewardedAd(AppRuntime.getContext(), Strings.decode(new byte[]{}, ""));
            rewardedVideo.setListener(internalListener);
            ads.add(rewardedVideo);
        }

        if(shouldPreload()) {
            if(ads != null && ads.size() > 0) {
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).reset();
                }
            }
        }
    }

    /**
     * Returns true if at least one ad reports isReady; the loop never breaks, so isReady is called
     * on every ad. The scene only matters on the fallback path.
     */
    public boolean hasRewardedVideo(String scene) {
        if(ads != null && ads.size() > 0) {
            boolean ready = false;
            for (int i = 0; i < ads.size(); i++) {
                if(ads.get(i).isReady() || ready) {
                    ready = true;
                }
            }
            return ready;
        } else {
            // Only reached when the chain is empty, as it is before init or load.
            return FallbackAdManager.getInstance().hasRewardedVideo(scene);
        }
    }

    // Shows the first ready ad of the chain, otherwise hands over to the fallback manager.
    private void showFallback(String scene) {
        // Uses isReady, not isAvailable, so it can show an ad the chain walk in showRewardedVideo
        // passed over.
        boolean shown = false;
        if(ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                Ad ad = ads.get(i);
                if(ad.isReady()) {
                    ad.show(scene);
                    shown = true;
                    break;
                }
            }
        }
        if(!shown) {
            FallbackAdManager.getInstance().showRewardedVideo(scene);
        }
    }

    /**
     * Called on every close, but only asks each ad to preload while the last show left
     * preloadPending set.
     */
    private void preloadAds() {
        if(preloadPending) {
            if(ads != null && ads.size() > 0) {
                for (int i = 0; i < ads.size(); i++) {
                    ads.get(i).preload();
                }
            }
        }
    }

    /**
     * With one ad, that ad is shown if ready and a preload is always requested. With more ads, the
     * first available one is shown and the walk stops there.
     */
    public void showRewardedVideo(String scene) {
        if(ads != null && ads.size() > 0) {
            int size = ads.size();
            boolean hasVideo = false;
            boolean preload = false;
            if(size == 1) {
                Ad ad = ads.get(0);
                if(ad.isReady()) {
                    hasVideo = true;
                    ad.show(scene);
                }
                preload = true;
            } else {
                for (int i = 0; i<size; i++) {
                    Ad ad = ads.get(i);
                    if(ad.isAvailable()) {
                        // A shown ad only asks for a preload when it stops the chain and is also
                        // the last one.
                        if(ad.shouldStopChain()) {
                            if(i==size-1) {
                                preload = true;
                            }
                        }
                        ad.show(scene);
                        hasVideo = true;
                        break;
                    } else {
                        // an unlimited ad or the end of the chain triggers a preload
                        if(!ad.isLimited() || i==size-1) {
                            preload = true;
                        }
                    }
                }
            }

            // Example: in a chain of three, a limited first ad that is not available and an
            // available second ad that does not stop the chain mean the second is shown and no
            // preload is requested.
            if(!hasVideo) {
                showFallback(scene);
            }

            // Cleared on every show, so an earlier request does not carry over; when set, the ads
            // preload now and again when the shown ad closes.
            preloadPending = false;
            if(preload) {
                preloadPending = true;
                if(ads != null && ads.size() > 0) {
                    for (int i = 0; i < ads.size(); i++) {
                        ads.get(i).preload();
                    }
                }
            }
        } else {
            // Empty chain: the whole request goes to the fallback manager, and preloadPending is
            // left unchanged.
            FallbackAdManager.getInstance().showRewardedVideo(scene);
        }
    }
}
