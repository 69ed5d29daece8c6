/*
 * Wraps the shared RewardedVideoCacheManager singleton for one ad unit and turns its events into
 * listener calls. loadAd leads to requestLoad, which either waits for SDK initialization through
 * initListener or registers loadCallback and asks the manager for an ad, while a 120-second
 * main-thread timer ends a load that gets no answer. loadCallback claims the manager's ad by
 * storing it in advert, and isAdLoaded holds only while that same object is still the manager's
 * advData. show builds an intent for the cached video and registers showCallback, which passes on
 * only the events for the claimed ad; destroy removes the registrations.
 */
package com.fenreria.sdk1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.SdkInitializationListener;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.asset.RewardedVideo1AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo2AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo3AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo4AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideoAdObject;
import com.fenreria.sdk.core.cache.URLDiskCache;
import com.fenreria.sdk.core.stat.StatsEvent;
import com.fenreria.sdk.core.stat.StatsHelper;
import com.fenreria.sdk.rewardedvideo.IRewardedVideo;
import com.fenreria.sdk.rewardedvideo.RewardAdError;
import com.fenreria.sdk.rewardedvideo.RewardedVideoCacheActivity;
import com.fenreria.sdk.rewardedvideo.RewardedVideoCacheManager;
import com.fenreria.sdk.rewardedvideo.RewardedVideoListener;
import com.fenreria.sdk.rewardedvideo.event.RewardedVideoToShowEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The Rewarded Video Ad format allows users to view a video in exchange for in-app rewards
 */
public class RewardedVideoAd implements IRewardedVideo {

    /**
     * True from requestLoad until a load success, load failure, timeout or destroy; while set,
     * loadAd does nothing and the load callbacks accept results.
     */
    public boolean loading = false;

    public final FenreRiaAdUnit adUnit;

    /**
     * The ad this instance claimed, compared by reference with the manager's advData; once the
     * manager holds a different ad, this instance no longer counts as loaded even though advert is
     * still set.
     */
    public AdvertData advert;

    public RewardedVideoListener listener;

    /**
     * Initializes the ad with the given ad unit ID.
     *
     * @param adUnitId ad unit ID for this ad
     */
    public RewardedVideoAd(String adUnitId) {
        adUnit = new FenreRiaAdUnit(adUnitId);
    }

    /**
     * Loads the ad. To be called when all your information to make the ad request been collected.
     */
    @Override
    public void loadAd() {
        if (loading) {
            Log.e("RewardedVideoAd", "loadAd, is loading, skip.");
            return;
        }

        requestLoad();
    }

    /**
     * Displays the ad if it was loaded successful.
     * <p>
     * This method must been called after the ad has loaded or isAdLoaded() is true
     * </p>
     */
    @Override
    public void show() {
        if (!FenreRiaSdk.isInitialized()) {
            if (listener != null) {
                listener.onRewardedAdShowError(adUnit, RewardAdError.NOT_INITIALIZE_FINISHED);
            }
            return;
        }

        // videoPlaying lives on the shared manager, so only one video can play at a time across
        // all instances.
        if (RewardedVideoCacheManager.getInstance().videoPlaying) {// 已经再播放中了
            if (listener != null) {
                listener.onRewardedAdShowError(adUnit, new RewardAdError(5009, "Ad is already showing."));
            }
            return;
        }

        if (!isAdLoaded()) {
            if (listener != null) {
                listener.onRewardedAdShowError(adUnit, new RewardAdError(5003, "Ad is not loaded."));
            }
            return;
        }

        if (advert != RewardedVideoCacheManager.getInstance().advData) {
            if (listener != null) {
                listener.onRewardedAdShowError(adUnit, RewardAdError.INVALID);
            }
            return;
        }

        Context context = FenreRiaSdk.getInstance().getContext();
        RewardedVideoCacheManager cacheManager = RewardedVideoCacheManager.getInstance();

        Intent intent = null;
        AdvertData statData = cacheManager.advData;
        // The show statistics event is queued before the cached file is checked, so it is recorded
        // even when the show ends in NOT_FILL.
        StatsHelper.asyncInsertStat(new StatsEvent[]{new RewardedVideoToShowEvent(cacheManager.isLoaded(),
                statData == null ? null : statData.getType(), null, cacheManager.advData.getSid())});
        AdvertData cachedData = cacheManager.advData;
        if (cachedData != null) {
            if (cachedData.getAdObject() != null) {
                URLDiskCache cache = URLDiskCache.getInstance(FenreRiaSdk.getInstance().getContext());
                File videoFile;
                String coverUrl;
                int interval;
                // The five ad object types expose the same video and time-count getters but need
                // separate casts. An unknown type or a missing video leaves videoFile null, and a
                // missing time count makes interval 0.
                if (cacheManager.advData.getAdObject() instanceof RewardedVideoAdObject) {
                    RewardedVideoAdObject adObject = (RewardedVideoAdObject) cacheManager.advData.getAdObject();
                    videoFile = adObject.getVideo() == null ? null : cache.loadCacheFile(adObject.getVideo().getUrl());
                    coverUrl = adObject.getVideo() == null ? null : adObject.getVideo().getCover();
                    interval = adObject.getTimeCount() == null ? 0 : adObject.getTimeCount().getInterval();
                } else if (cacheManager.advData.getAdObject() instanceof RewardedVideo1AdObject) {
                    RewardedVideo1AdObject adObject = (RewardedVideo1AdObject) cacheManager.advData.getAdObject();
                    videoFile = adObject.getVideo() == null ? null : cache.loadCacheFile(adObject.getVideo().getUrl());
                    coverUrl = adObject.getVideo() == null ? null : adObject.getVideo().getCover();
                    interval = adObject.getTimeCount() == null ? 0 : adObject.getTimeCount().getInterval();
                } else if (cacheManager.advData.getAdObject() instanceof RewardedVideo2AdObject) {
                    RewardedVideo2AdObject adObject = (RewardedVideo2AdObject) cacheManager.advData.getAdObject();
                    videoFile = adObject.getVideo() == null ? null : cache.loadCacheFile(adObject.getVideo().getUrl());
                    coverUrl = adObject.getVideo() == null ? null : adObject.getVideo().getCover();
                    interval = adObject.getTimeCount() == null ? 0 : adObject.getTimeCount().getInterval();
                } else if (cacheManager.advData.getAdObject() instanceof RewardedVideo3AdObject) {
                    RewardedVideo3AdObject adObject = (RewardedVideo3AdObject) cacheManager.advData.getAdObject();
                    videoFile = adObject.getVideo() == null ? null : cache.loadCacheFile(adObject.getVideo().getUrl());
                    coverUrl = adObject.getVideo() == null ? null : adObject.getVideo().getCover();
                    interval = adObject.getTimeCount() == null ? 0 : adObject.getTimeCount().getInterval();
                } else if (cacheManager.advData.getAdObject() instanceof RewardedVideo4AdObject) {
                    RewardedVideo4AdObject adObject = (RewardedVideo4AdObject) cacheManager.advData.getAdObject();
                    videoFile = adObject.getVideo() == null ? null : cache.loadCacheFile(adObject.getVideo().getUrl());
                    coverUrl = adObject.getVideo() == null ? null : adObject.getVideo().getCover();
                    interval = adObject.getTimeCount() == null ? 0 : adObject.getTimeCount().getInterval();
                } else {
                    videoFile = null;
                    coverUrl = null;
                    interval = 0;
                }
                // Only a video already present in the disk cache is shown; the chosen ad object is
                // stored on the manager before the intent is built.
                if (videoFile != null) {
                    cacheManager.adObject = cacheManager.advData.getAdObject();
                    intent = RewardedVideoCacheActivity.createIntent(context, null, null, "sharp",
                            Uri.fromFile(videoFile).toString(), coverUrl, interval, cacheManager.advData);
                } else {
                    // cached video is gone, request a new ad
                    cacheManager.clearCache();
                    // intent stays null on this path, so the listener still gets NOT_FILL while
                    // the manager orders a replacement ad.
                    cacheManager.makeOrder();
                }
            }
        } else {
            cacheManager.makeOrder();
        }
        if (intent != null) {
            // videoPlaying is set before the activity starts, so a second show or a new load is
            // refused at once.
            RewardedVideoCacheManager.getInstance().videoPlaying = true;
            // The lock and the contains check keep showCallback registered only once, however
            // often show is called.
            synchronized (cacheManager.showCallbackLock) {
                if (!cacheManager.showCallbacks.contains(showCallback)) {
                    cacheManager.showCallbacks.add(showCallback);
                }
            }
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {
            // Reached when the ad data has no ad object or its video file is not in the disk
            // cache.
            if (listener != null) {
                listener.onRewardedAdShowError(adUnit, RewardAdError.NOT_FILL);
            }
        }
    }

    /**
     * {@link RewardedVideoListener} is used to listen to this ad's load and show events.
     *
     * @param listener the listener which will receive the events
     */
    @Override
    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns {@code true} if a cached ad exists and no video is currently playing.
     */
    @Override
    public boolean hasRewardedVideo() {
        // Checks only the shared manager, not this instance's advert, so it can be true for an ad
        // that another instance loaded.
        return RewardedVideoCacheManager.getInstance().advData != null
                && !RewardedVideoCacheManager.getInstance().videoPlaying;
    }

    /**
     * Returns {@code true} if there is an ad ready to be shown with this ad object.
     *
     * @return {@code true} if this ad object has an ad loaded and ready to be shown;
     * {@code false} otherwise.
     */
    @Override
    public boolean isAdLoaded() {
        // Identity, not equality, is compared, so a newer ad on the manager makes this false even
        // if its content matches.
        return advert == RewardedVideoCacheManager.getInstance().advData
                && RewardedVideoCacheManager.getInstance().isLoaded();
    }

    /**
     * Like {@link #isAdLoaded()}, but also requires that no load is in progress.
     * Use this method to determine whether an ad object has a loaded video ad,
     * and is ready to be shown.
     *
     * @return {@code true} if the {@link RewardedVideoAd} has an ad loaded and ready to be shown;
     * {@code false} otherwise.
     */
    @Override
    public boolean isReady() {
        return isAdLoaded() && !loading;
    }

    @Override
    public boolean isAdInvalidated() {
        return false;
    }

    @Override
    public void destroy() {
        // Clearing advert makes showCallback drop later events and getId return null; loading is
        // cleared last so any callback still in flight does nothing.
        listener = null;
        advert = null;
        RewardedVideoCacheManager.getInstance().unregisterLoadCallback(loadCallback);
        RewardedVideoCacheManager.getInstance().unregisterShowCallback(showCallback);
        cancelTimeout();
        FenreRiaSdk.getInstance().removeInitializationListener(initListener);
        loading = false;
    }

    @Override
    public String getId() {
        // Gives the claimed ad's sid, or null before a load succeeds or after destroy.
        if (advert != null) {
            return advert.getSid();
        }

        return null;
    }

    /**
     * Handle of the pending load timer, null when none runs; disposing it stops onLoadTimeout from
     * firing.
     */
    public Disposable timeoutTask;

    public final void requestLoad() {
        // can not load when video is playing
        if (RewardedVideoCacheManager.getInstance().videoPlaying) {
            if (listener != null) {
                listener.onRewardedAdLoadFailure(adUnit, new RewardAdError(5009, "Video is showing"));
            }
            return;
        }

        // The old ad must be dropped because loadCallback refuses a new ad while advert is set.
        advert = null;
        loading = true;

        // Before initialization the order is deferred: initListener calls requestLoad again when
        // initialization finishes, and the timer started here bounds the wait.
        if (!FenreRiaSdk.isInitialized()) {
            FenreRiaSdk.getInstance().tryInitialize();
            startTimeout();
            FenreRiaSdk.getInstance().addInitializationListener(initListener);
            return;
        }

        // A fresh 120-second timer starts here, so after deferred initialization the order request
        // gets its own full window, because initListener cancels the first timer before
        // re-entering.
        startTimeout();
        RewardedVideoCacheManager manager = RewardedVideoCacheManager.getInstance();
        // The lock and the contains check keep loadCallback registered at most once across
        // repeated loads.
        synchronized (manager.loadCallbackLock) {
            if (!manager.loadCallbacks.contains(loadCallback)) {
                manager.loadCallbacks.add(loadCallback);
            }
        }
        // unitId is written on the shared manager, so the most recent caller's unit replaces any
        // earlier one.
        manager.unitId = adUnit.unitId;
        manager.makeOrder();
    }

    /**
     * Ignores finished initialization once loading was cleared by a timeout, a load result or
     * destroy; otherwise it retries requestLoad now that the SDK is ready.
     */
    public final SdkInitializationListener initListener = new SdkInitializationListener() {
        @Override
        public void onInitializationFinished() {
            if (!loading) {
                return;
            }

            cancelTimeout();
            requestLoad();
        }
    };

    public final void cancelTimeout() {
        if (null != timeoutTask) {
            timeoutTask.dispose();
            timeoutTask = null;
        }
    }

    public final void startTimeout() {
        // Any previous timer is disposed first, so at most one timeout is pending per instance.
        cancelTimeout();

        // 120 seconds covers both SDK initialization and the order request; the timer callback
        // runs on the main thread, like the load results, so the two cannot race.
        timeoutTask = Observable.timer(120, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onLoadTimeout);
    }

    /**
     * The loading check drops a timer whose load already ended. Registrations are removed before
     * reporting, and TIMEOUT is skipped when isAdLoaded is already true.
     */
    private void onLoadTimeout(Long l) {
        if (!loading) {
            return;
        }

        loading = false;
        timeoutTask = null;

        FenreRiaSdk.getInstance().removeInitializationListener(initListener);
        RewardedVideoCacheManager.getInstance().unregisterLoadCallback(loadCallback);
        if (!isAdLoaded() && listener != null) {
            listener.onRewardedAdLoadFailure(adUnit, RewardAdError.TIMEOUT);
        }
    }

    /**
     * Returns true only when this instance takes the offered ad. It declines with false if it
     * already holds an ad, is no longer loading, or a video is playing. On acceptance it stops the
     * timer and removes both registrations before telling the listener.
     */
    public final RewardedVideoCacheManager.AdLoadCallback loadCallback = new RewardedVideoCacheManager.AdLoadCallback() {
        @Override
        public boolean onRewardedAdLoadSuccess(AdvertData adv) {
            if (advert != null) {
                return false;
            }

            if (!loading) {
                return false;
            }
            if (RewardedVideoCacheManager.getInstance().videoPlaying) {
                return false;
            }

            advert = adv;
            loading = false;

            cancelTimeout();
            FenreRiaSdk.getInstance().removeInitializationListener(initListener);
            RewardedVideoCacheManager.getInstance().unregisterLoadCallback(loadCallback);
            if (listener != null) {
                listener.onRewardedAdLoadSuccess(adUnit);
            }
            return true;
        }

        @Override
        public void onRewardedAdLoadFailure(AdvertData srcAdv, RewardAdError error) {
            if (advert != null) {
                return;
            }

            if (!loading) {
                return;
            }

            loading = false;

            cancelTimeout();
            FenreRiaSdk.getInstance().removeInitializationListener(initListener);
            RewardedVideoCacheManager.getInstance().unregisterLoadCallback(loadCallback);
            if (listener != null) {
                listener.onRewardedAdLoadFailure(adUnit, error);
            }
        }
    };

    /**
     * Each event is passed on only for the ad this instance claimed, matched by reference, so
     * events from another instance's ad are dropped.
     */
    public final RewardedVideoCacheManager.AdShowCallback showCallback = new RewardedVideoCacheManager.AdShowCallback() {
        @Override
        public void onRewardedAdShowed(AdvertData adv) {
            if (advert == null) {
                return;
            }

            if (adv != advert) {
                return;
            }

            if (listener != null) {
                listener.onRewardedAdShowed(adUnit);
            }
        }

        @Override
        public void onRewardedAdClick(AdvertData adv) {
            if (advert == null) {
                return;
            }

            if (adv != advert) {
                return;
            }

            if (listener != null) {
                listener.onRewardedAdClick(adUnit);
            }
        }

        @Override
        public void onRewardedAdCompleted(AdvertData adv) {
            if (advert == null) {
                return;
            }

            if (adv != advert) {
                return;
            }

            if (listener != null) {
                listener.onRewardedAdCompleted(adUnit);
            }
        }

        @Override
        public void onRewardedAdClosed(AdvertData adv) {
            if (advert == null) {
                return;
            }

            if (adv != advert) {
                return;
            }

            // Closing unregisters showCallback; the next show registers it again.
            RewardedVideoCacheManager.getInstance().unregisterShowCallback(showCallback);
            if (listener != null) {
                listener.onRewardedAdClosed(adUnit);
            }
        }

        @Override
        public void onRewardedAdShowError(AdvertData adv, RewardAdError error) {
            if (advert == null) {
                return;
            }

            if (adv != advert) {
                return;
            }

            if (listener != null) {
                listener.onRewardedAdShowError(adUnit, error);
            }
        }
    };
}
