/*
 * Shared load flow for ad formats. buildRequest wraps a LoadCallback into an AdLoader. loadAd
 * either delivers content already held in the static adCache or builds a request with autoLoad
 * true. bidding builds one with autoLoad false, so successful content stays in adCache under the
 * unit id until loadAd delivers it or winBidding uses it. Subclasses set adType and implement
 * onAdError and onAdContentLoaded.
 */
package com.torrono.sdk.builder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torrono.sdk.callback.AdBiddingListener;
import com.torrono.sdk.callback.AdLoadListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import sdk.internal.core.ad.AdRequestCallback;
import ads.init.params.AdLoader;
import sdk.internal.core.net.http.HttpRequest;

public abstract class BaseAd {

    public AdLoader request;

    public AdBiddingListener biddingListener;

    public String adType;
    public String unitId;
    public final Context context;

    /**
     * The cache is static, so all instances with the same unitId share one entry.
     */
    public static Map<String, AdContent> adCache = new HashMap<>();
    public AdContent content;


    public BaseAd(@NonNull Context context, String unitId) {
        this.unitId = unitId;
        this.context = context;
    }

    public void buildRequest(boolean autoLoad) {

        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(context, unitId, adType);
        builder.listener = new LoadCallback(autoLoad);
        request = builder.build();
    }

    /**
     * A null listener leaves request unbuilt.
     */
    public void bidding(AdBiddingListener listener) {
        this.biddingListener = listener;
        if (biddingListener != null) {
            buildRequest(false);
        }
    }

    public class LoadCallback implements AdLoadListener {

        public boolean autoLoad;

        public LoadCallback(boolean autoLoad) {
            this.autoLoad = autoLoad;
        }

        @Override
        public void onLoadFail(ErrorCode errorCode) {

            // A failed load reports a zero bid to the bidding listener, but it reaches onAdError
            // only for loadAd-driven requests.
            if (biddingListener != null) {
                biddingListener.getBidding(false, (float) 0);
            }
            if (this.autoLoad) {
                onAdError(errorCode);
            }

        }

        @Override
        public void onLoadSuc(AdContent content) {
            // The content is set on this instance, which makes isReady true, and cached before the
            // autoLoad check. With autoLoad the cache entry is removed again immediately, so only
            // bidding loads leave it cached.
            content.isLoad = true;
            BaseAd.this.content = content;
            adCache.put(unitId, content);

            if (biddingListener != null) {
                biddingListener.getBidding(true, content.bid_price);
            }

            if (this.autoLoad) {
                adCache.remove(unitId);
                onAdContentLoaded(content);
            }
        }
    }

    /**
     * check if the ad content has already loading
     *
     * @return flag whether AdContent is loaded success
     */
    public boolean isReady() {
        if (content == null) {
            return false;
        } else {
            return content.isLoad;
        }
    }

    public void loadAd() {

        // On a cache hit the content is delivered and removed, so a second loadAd builds a fresh
        // request. The content field is not touched on this path.
        if (adCache.get(unitId) != null) {
            onAdContentLoaded(adCache.get(unitId));
            adCache.remove(unitId);
        } else {
            buildRequest(true);
        }

    }

    /**
     * A win notice is sent only if a request was built, the unit's content is still cached and
     * win_nurl is non-null. After loadAd has consumed the cache entry, nothing is sent.
     */
    public void winBidding() {
        if (request != null) {
            AdContent adContent = adCache.get(unitId);
            if (adContent != null) {

                if (adContent.win_nurl != null) {
                    new HttpRequest<>(adContent.win_nurl).enqueue(new AdRequestCallback(this));
                }
            }
        }
    }


    /**
     * this methods are used to notify listener
     *
     * @param code error code
     */
    public abstract void onAdError(ErrorCode code);

    public abstract void onAdContentLoaded(@NonNull AdContent content);

}
