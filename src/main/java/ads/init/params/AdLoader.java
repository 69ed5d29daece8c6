/*
 * Requests an ad for one unit over HTTP and turns the first ad returned into a listener callback.
 * AdLoaderBuilder.build makes the loader, checks the network and the unit id, then sends the
 * request with responseCallback. On success that callback rejects unusable results, parses the
 * VAST XML of the leading ads into their AdContent fields, picks a playable video URL through the
 * cache proxy and calls deliverAsync. prepareAndDeliver then runs on the shared pool, loads the
 * cover and icon bitmaps unless the ad carries HTML, and posts success or failure to the main
 * thread. startTime, loadDuration and adContent are shared by the request callback, the pool task
 * and the main-thread runnables.
 */
package ads.init.params;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.AdLoadListener;
import com.torrono.sdk.callback.JsonCallback;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.AdResponse;
import com.torrono.sdk.response.Image;
import com.torrono.sdk.response.Result;
import com.torrono.sdk.statics.ErrorCode;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.ad.model.VastLinear;
import app.ad.model.Vast;
import app.ad.model.BitmapPair;
import app.ad.model.VastStaticResource;
import app.ad.model.VastMediaFile;
import app.ad.model.VastCreative;
import app.ad.model.KeyValue;
import app.cache.file.CacheCleaner;
import ad.sdk.core.AdLogger;
import ad.sdk.core.AdTracker;
import ad.sdk.core.AdImageLoader;
import ad.sdk.core.ItemFilter;
import ad.sdk.core.NetworkHelper;
import ads.sdk.core.proxy.AdUtils;
import sdk.internal.core.cache.ProxyCacheServer;
import ads.sdk.core.net.error.ErrorResponse;
import ads.sdk.core.net.request.HttpRequest2;

public class AdLoader {

    /**
     * One cached pool shared by every AdLoader; prepareAndDeliver runs here so the synchronous
     * loadImage calls stay off the thread that delivered the response.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public final AdLoadListener listener;
    public final String adUnitId;
    public final String adType;
    public final Map<String, String> extras;

    public final Context context;
    /**
     * Set only by build when the network and unit id checks pass, otherwise it stays null.
     */
    public Map<String, String> requestParams;
    /**
     * Elapsed milliseconds since startTime as a decimal string; it is rewritten just before each
     * success or failure is tracked.
     */
    public String loadDuration;
    /**
     * Set just before the HTTP request is sent, or just before an empty unit id is tracked; every
     * duration is measured from it.
     */
    public long startTime;
    /**
     * First ad of the last accepted response; deliverSuccess and prepareAndDeliver both read it.
     */
    public AdContent adContent;

    public String requestUrl = AdUtils.defaultUrl;

    /**
     * Bound to the main looper, so deliverSuccess and onResourceLoadFailed reach the listener on
     * the main thread even though prepareAndDeliver runs on the pool.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only copies the builder's values through its static getters; the request itself is sent by
     * AdLoaderBuilder.build.
     */
    public AdLoader(AdLoaderBuilder builder) {
        this.adUnitId = AdLoaderBuilder.getAdUnitId(builder);
        this.context = AdLoaderBuilder.getContext(builder);
        this.adType = AdLoaderBuilder.getAdType(builder);
        this.extras = AdLoaderBuilder.getExtras(builder);
        this.listener = AdLoaderBuilder.getListener(builder);
    }

    /**
     * Posted rather than called directly; it does nothing if adContent or the listener is null
     * when it finally runs.
     */
    public final Runnable deliverSuccess = new Runnable() {
        @Override
        public void run() {
            if (adContent != null && listener != null) {
                listener.onLoadSuc(adContent);
            }
        }
    };

    /**
     * Runs on the main thread after prepareAndDeliver has already set loadDuration, so the tracked
     * duration ends where the bitmap loading failed.
     */
    private void onResourceLoadFailed() {
        if (listener != null) listener.onLoadFail(ErrorCode.FLATErrorCodeLoadResourceFailed);
        AdTracker.logLoadFail(adContent, loadDuration, context, adType, ErrorCode.FLATErrorCodeLoadResourceFailed.getCode());
    }

    /**
     * Returns true after reporting a failure, and false only when status is 1 and a first ad
     * exists. For example status 40101 reports FLATErrorCodeAdNotExist, while status 1 with an
     * empty ads list falls to the default branch and reports FLATErrorCodeNoAdData.
     */
    public static boolean handleInvalidResult(AdLoader adLoader, Result<AdResponse> result) {
        if (result != null) {
            AdLogger.log("req :adUnitId = " + adLoader.adUnitId + ", suc : msg = " + result.msg + ", status = " + result.status);
        }

        ErrorCode errorCode;
        // The tests run left to right, so each one guards the dereference in the next; a null data
        // stops evaluation before data.ads is read.
        if (result == null || result.status != 1 || result.data == null || AdUtils.isEmpty(result.data.ads) || result.data.ads.get(0) == null) {
            if (result != null) {
                switch (result.status) {
                    case 40003:
                        errorCode = ErrorCode.FLATErrorCodeNotValidate;
                        break;

                    case 40101:
                        errorCode = ErrorCode.FLATErrorCodeAdNotExist;
                        break;

                    case 40102:
                        errorCode = ErrorCode.FLATErrorCodeAdxCurtains;
                        break;

                    case 40103:
                        errorCode = ErrorCode.FLATErrorCodeNotMatchAdvertising;
                        break;

                    default:
                        errorCode = ErrorCode.FLATErrorCodeNoAdData;
                        break;
                }
            } else {
                // A null result has no status to map, so it is reported as no ad data.
                errorCode = ErrorCode.FLATErrorCodeNoAdData;
            }

            adLoader.onLoadFailed(errorCode);
            return true;
        }

        return false;
    }

    /**
     * The listener hears first, then the error is logged and the duration since startTime is
     * tracked with the error's own code and message.
     */
    public final void onLoadFailed(ErrorCode errorCode) {
        if (listener != null) listener.onLoadFail(errorCode);
        AdLogger.logError(errorCode.toString());
        loadDuration = String.valueOf(System.currentTimeMillis() - startTime);
        AdTracker.logPullFail(loadDuration, adUnitId, context, adType, errorCode.getCode(), errorCode.getMsg());
    }

    public JsonCallback<Result<AdResponse>> responseCallback = new JsonCallback<Result<AdResponse>>() {
        // Transport or server errors are tracked with the ErrorResponse code and message, but the
        // listener always receives FLATErrorCodeServerDataError.
        @Override
        public void onError(ErrorResponse errorResponse) {
            super.onError(errorResponse);
            AdLogger.logError(String.valueOf(errorResponse.getCode()) + errorResponse.getMsg());
            loadDuration = String.valueOf(System.currentTimeMillis() - startTime);
            AdTracker.logPullFail(loadDuration, adUnitId, context, adType, errorResponse.getCode(), errorResponse.getMsg());
            if (listener != null)
                listener.onLoadFail(ErrorCode.FLATErrorCodeServerDataError);

        }

        // Runs only for a parsed response; the failure path has already been reported when
        // handleInvalidResult returns true.
        @Override
        public void onSuccess(Result<AdResponse> data) {
            if (handleInvalidResult(AdLoader.this, data)) return;
            assert data != null;
            // The field and ads.get(0) are the same object, so the VAST fields the loop writes
            // into the first ad are what gets delivered.
            adContent = data.data.ads.get(0);

            // The loop variable shadows the field; each ad is parsed into its own object, and
            // parsing ends at the first ad without VAST.
            for (AdContent adContent : data.data.ads) {
                if (!TextUtils.isEmpty(adContent.getVast())) {
                    String xmlStr = adContent.getVast();
                    Vast vast = new Vast();
                    /** xml解析 **/
                    /** pull **/
                    VastLinear linear = null;
                    // creative and linear follow the latest Creative and Linear start tags so
                    // later child tags attach to them; a Linear before any Creative, or a child
                    // before any Linear, is skipped.
                    VastCreative creative = null;
                    XmlPullParser xpp = Xml.newPullParser();
                    try {
                        xpp.setInput(new StringReader(xmlStr));
                        int eventType = xpp.getEventType();
                        List<String> strings;
                        // Only START_TAG events are examined, and elements are matched by name
                        // wherever they are nested. nextText consumes an element's text and stops
                        // on its end tag, so the following next() carries on after the element.
                        // Single-valued fields keep the last occurrence, while repeated
                        // Impression, MediaFile, Tracking and ClickTracking elements accumulate.
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {

                                Log.d("xmlParser", ("start name:" + xpp.getName()));

                                if ("AdTitle".equals(xpp.getName())) {
                                    vast.ad.inLine.adTitle = xpp.nextText();
                                }
                                if ("Impression".equals(xpp.getName())) {
                                    strings = vast.ad.inLine.impressionUrls;
                                    strings.add(xpp.nextText());
                                }
                                if ("Creative".equals(xpp.getName())) {
                                    creative = new VastCreative();
                                    vast.ad.inLine.creatives.add(creative);
                                }
                                if ("Linear".equals(xpp.getName()) && creative != null) {
                                    linear = new VastLinear();
                                    creative.linear = linear;
                                }
                                if ("Duration".equals(xpp.getName()) && linear != null) {
                                    linear.duration = xpp.nextText();
                                }
                                // Missing or non-numeric sizes become 0.
                                if ("MediaFile".equals(xpp.getName()) && linear != null) {
                                    VastMediaFile mediaFile = new VastMediaFile();
                                    mediaFile.height = parseIntOrZero(xpp.getAttributeValue(null, "height"));
                                    mediaFile.width = parseIntOrZero(xpp.getAttributeValue(null, "width"));
                                    mediaFile.url = xpp.nextText();
                                    linear.mediaFiles.add(mediaFile);
                                }
                                // Stores the event attribute as the key and the tracker URL as the
                                // value; the quartile lists below are chosen by these keys.
                                if ("Tracking".equals(xpp.getName()) && linear != null) {
                                    KeyValue keyValue = new KeyValue();
                                    keyValue.key = xpp.getAttributeValue(null, "event");
                                    keyValue.value = xpp.nextText();
                                    linear.trackingEvents.add(keyValue);
                                }
                                if ("ClickThrough".equals(xpp.getName()) && linear != null) {
                                    linear.videoClicks.clickThrough = xpp.nextText();
                                }
                                if ("ClickTracking".equals(xpp.getName()) && linear != null) {
                                    strings = linear.videoClicks.clickTrackings;
                                    strings.add(xpp.nextText());
                                }
                                if ("Description".equals(xpp.getName())) {
                                    vast.ad.inLine.description = xpp.nextText();
                                }
                                // nextText moves the parser past this element's content; each
                                // StaticResource element adds one entry to the list.
                                if ("StaticResource".equals(xpp.getName()) && linear != null) {
                                    List<VastStaticResource> models = linear.staticResources;
                                    VastStaticResource model = new VastStaticResource();
                                    xpp.nextText();
                                    models.add(model);
                                }
                                if ("ImageUrl".equals(xpp.getName())) {
                                    vast.ad.inLine.imageUrl = xpp.nextText();
                                }
                                if ("ImageHeight".equals(xpp.getName())) {
                                    vast.ad.inLine.height = parseIntOrZero(xpp.nextText());
                                }
                                if ("ImageWidth".equals(xpp.getName())) {
                                    vast.ad.inLine.width = parseIntOrZero(xpp.nextText());
                                }
                                if ("Deeplink".equals(xpp.getName())) {
                                    vast.ad.inLine.deepLink = xpp.nextText();
                                }
                            }
                            eventType = xpp.next();
                        }
                    } catch (XmlPullParserException e) {
                        // Any parse error ends the loop; fields read before it are kept, and the
                        // partly filled Vast is still attached and mapped below.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    /** vast wrapper **/
                    adContent.mVastStruct = vast;
                    // Copies the inline title, description, impressions and deep link onto the ad,
                    // and replaces its image list with one image built from ImageUrl, ImageWidth
                    // and ImageHeight, which are 0 when those tags are absent.
                    if (adContent.mVastStruct != null && adContent.mVastStruct.ad != null && adContent.mVastStruct.ad.inLine != null) {
                        adContent.title = adContent.mVastStruct.ad.inLine.adTitle;
                        adContent.desc = adContent.mVastStruct.ad.inLine.description;
                        adContent.imp_trackers = adContent.mVastStruct.ad.inLine.impressionUrls;
                        adContent.image = new ArrayList<>();
                        Image image = new Image();
                        image.url = adContent.mVastStruct.ad.inLine.imageUrl;
                        image.w = adContent.mVastStruct.ad.inLine.width;
                        image.h = adContent.mVastStruct.ad.inLine.height;
                        adContent.image.add(image);
                        adContent.deep_link = adContent.mVastStruct.ad.inLine.deepLink;
                        List<VastCreative> creatives = adContent.mVastStruct.ad.inLine.creatives;
                        // Only the first creative's linear supplies the click target, click
                        // trackers, duration and video trackers.
                        if (!AdUtils.isEmpty(creatives) && creatives.get(0) != null && creatives.get(0).linear != null) {
                            VastCreative creative1 = creatives.get(0);
                            VastLinear firstLinear = creative1.linear;
                            adContent.link = firstLinear.videoClicks.clickThrough;
                            adContent.click_trackers = firstLinear.videoClicks.clickTrackings;
                            adContent.duration = firstLinear.duration;
                            // Passes the VAST event names start, firstQuartile, midpoint,
                            // thirdQuartile and complete, each with the first creative, to
                            // ItemFilter.filter.
                            adContent.video.imp_trackers = ItemFilter.filter("start", creative1);
                            adContent.video.imp2_trackers = ItemFilter.filter("firstQuartile", creative1);
                            adContent.video.imp5_trackers = ItemFilter.filter("midpoint", creative1);
                            adContent.video.imp7_trackers = ItemFilter.filter("thirdQuartile", creative1);
                            adContent.video.impf_trackers = ItemFilter.filter("complete", creative1);
                            // The first media file decides orientation: 1280 by 720 gives
                            // landscape, while 720 by 1280, equal sizes or both 0 do not. An empty
                            // list throws IndexOutOfBounds, and a null media file or video throws
                            // NullPointerException; both leave isLandscape false.
                            try {
                                VastMediaFile mediaFile = firstLinear.mediaFiles.get(0);
                                adContent.isLandscape = mediaFile != null && mediaFile.width > mediaFile.height;
                                adContent.video.url = mediaFile.url;
                            } catch (NullPointerException exception) {
                                adContent.isLandscape = false;
                            } catch (IndexOutOfBoundsException ignored) {
                                adContent.isLandscape = false;
                            }
                        }
                    }
                } else {
                    // stops at the first ad without VAST markup
                    break;
                }
            }

            // resolve the video's playback URL through the local cache proxy
            if (adContent.video != null && adContent.video.url != null) {
                // Uses the field, that is the first ad, so when that ad had no VAST its video
                // fields come straight from the server response.
                ProxyCacheServer proxyCacheServer = FlatAdSDK.getProxy();
                // Below API 21 the proxy is bypassed and the raw URL is played.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    adContent.proxyUrl = adContent.video.url;
                } else {
                    String url = adContent.video.url;
                    if (url == null) throw new NullPointerException("Url can't be null!");
                    // The cache file name comes from the proxy config's name generator, so the
                    // same URL always maps to the same file.
                    File cacheFile = new File(proxyCacheServer.config.cacheDir, proxyCacheServer.config.nameGenerator.fileNameFor(url));
                    String result;
                    if (cacheFile.exists()) {
                        cacheFile = new File(proxyCacheServer.config.cacheDir, proxyCacheServer.config.nameGenerator.fileNameFor(url));
                        CacheCleaner cacheCleaner = proxyCacheServer.config.cleaner;
                        // A TrimTask for the existing file is queued on the cleaner's
                        // executor before the file URI is returned.
                        cacheCleaner.executor.submit(cacheCleaner.new TrimTask(cacheFile));
                        // An already cached video plays from its local file URI and the network is
                        // skipped.
                        result = Uri.fromFile(cacheFile).toString();
                    } else if (proxyCacheServer.isRunning()) {
                        String encodedUrl;
                        try {
                            encodedUrl = URLEncoder.encode(url, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException("Error encoding url", e);
                        }
                        result = String.format(Locale.US, "http://%s:%d/%s", "127.0.0.1", proxyCacheServer.port, encodedUrl);
                    } else {
                        // Without a cached file or a running proxy the original URL is played.
                        result = url;
                    }
                    adContent.proxyUrl = result;
                }
            }

            // Image loading and the listener callback continue on the pool, so this callback
            // returns without waiting for them.
            deliverAsync();
        }
    };

    /**
     * Trims before parsing: " 720 " gives 720, while "720px" and null give 0.
     */
    private static int parseIntOrZero(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An ad with HTML is delivered without loading any image. Otherwise the cover comes from the
     * first image, and the icon comes from icon, or failing that from app_icon with a fixed 110 by
     * 110 size. Loading either bitmap counts as success.
     */
    private void prepareAndDeliver() {
        // Stamped before any image loading, so start marks when delivery began rather than when
        // the listener was called.
        adContent.start = System.currentTimeMillis();
        if (adContent.html != null) {
            mainHandler.post(deliverSuccess);
            loadDuration = String.valueOf(System.currentTimeMillis() - startTime);
            AdTracker.logPullSuccess(adContent, loadDuration, context, adType);
        } else {
            Bitmap coverBitmap = null;
            Bitmap iconBitmap = null;

            if (!AdUtils.isEmpty(adContent.image)) {
                coverBitmap = new AdImageLoader().loadImage(adContent.image.get(0), adContent, adType);
            }

            if (adContent.icon != null) {
                iconBitmap = new AdImageLoader().loadImage(adContent.icon, adContent, null);
            } else {
                Image image = new Image();
                image.url = adContent.app_icon;
                image.w = 110;
                image.h = 110;
                iconBitmap = new AdImageLoader().loadImage(image, adContent, null);
            }

            // One loaded bitmap is enough; the one that failed is stored as null in the pair.
            if (coverBitmap != null || iconBitmap != null) {
                BitmapPair pair = new BitmapPair();
                pair.image = coverBitmap;
                pair.thumbnail = iconBitmap;
                // The cache key is the ad's req_id.
                AdImageLoader.imageCache.put(adContent.req_id, pair);
                mainHandler.post(deliverSuccess);
                loadDuration = String.valueOf(System.currentTimeMillis() - startTime);
                AdTracker.logPullSuccess(adContent, loadDuration, context, adType);
            } else {
                // Computed here on the pool thread because onResourceLoadFailed reads it later on
                // the main thread.
                loadDuration = String.valueOf(System.currentTimeMillis() - startTime);
                mainHandler.post(this::onResourceLoadFailed);
            }
        }
    }

    /**
     * Queues prepareAndDeliver on the shared pool and returns at once; adContent must already be
     * set.
     */
    public final void deliverAsync() {
        executor.execute(this::prepareAndDeliver);
    }

    /**
     * Context, unit id and ad type are fixed in the constructor; extras and listener are public
     * fields that must be assigned before build is called.
     */
    public static class AdLoaderBuilder {
        public final String adUnitId;
        public final Context context;
        public final String adType;
        public Map<String, String> extras;
        public AdLoadListener listener;

        public AdLoaderBuilder(final Context context, final String adUnitId, final String adType) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.adType = adType;
        }

        public static String getAdUnitId(AdLoaderBuilder builder) {
            return builder.adUnitId;
        }

        public static Context getContext(AdLoaderBuilder builder) {
            return builder.context;
        }

        public static String getAdType(AdLoaderBuilder builder) {
            return builder.adType;
        }

        public static Map getExtras(AdLoaderBuilder builder) {
            return builder.extras;
        }

        public static AdLoadListener getListener(AdLoaderBuilder builder) {
            return builder.listener;
        }

        /**
         * Always returns the loader, even when no request was sent. A missing network, an unknown
         * network state or an empty unit id is reported to the listener synchronously inside
         * build, on the caller's thread.
         */
        public AdLoader build() {
            AdLoader adLoader = new AdLoader(this);

            ErrorCode errorCode;
            boolean hasNetwork = true;
            boolean isUnitIdEmpty = false;
            // networkType is asked up to twice: noNetwork reports FLATErrorCodeNoNetwork and
            // unknow reports FLATErrorCodeNetworkAnomalies. Any other value counts as connected,
            // and these two failures are logged but never tracked.
            if (NetworkHelper.networkType(adLoader.context).equals("noNetwork")) {
                hasNetwork = false;
                errorCode = ErrorCode.FLATErrorCodeNoNetwork;
                AdLogger.logError(errorCode.toString());
                if (adLoader.listener != null) adLoader.listener.onLoadFail(errorCode);
            } else if (NetworkHelper.networkType(adLoader.context).equals("unknow")) {
                hasNetwork = false;
                errorCode = ErrorCode.FLATErrorCodeNetworkAnomalies;
                AdLogger.logError(errorCode.toString());
                if (adLoader.listener != null) adLoader.listener.onLoadFail(errorCode);
            }

            if (hasNetwork) {
                if (TextUtils.isEmpty(adLoader.adUnitId)) {
                    isUnitIdEmpty = true;
                    if (adLoader.listener != null)
                        adLoader.listener.onLoadFail(ErrorCode.FLATErrorCodeNoUnitId);
                    errorCode = ErrorCode.FLATErrorCodeNoUnitId;
                    AdLogger.logError(errorCode.toString());
                    // startTime is set just before the duration is computed, so the tracked
                    // duration is about 0.
                    adLoader.startTime = System.currentTimeMillis();
                    adLoader.loadDuration = String.valueOf(System.currentTimeMillis() - adLoader.startTime);
                    AdTracker.logPullFail(adLoader.loadDuration, adLoader.adUnitId, adLoader.context, adLoader.adType, errorCode.getCode(), errorCode.getMsg());
                }
                if (!isUnitIdEmpty) {
                    adLoader.requestParams = new HashMap<>();
                    // unitid is always sent; native ads add video_support=1.
                    adLoader.requestParams.put("unitid", adLoader.adUnitId);

                    if (adLoader.adType.equals("native")) {
                        adLoader.requestParams.put("video_support", "1");
                    } else if (adLoader.adType.equals("rewarded")) {
                        // Extras are merged after unitid, so a rewarded extra with the key unitid
                        // replaces it.
                        if (adLoader.extras != null)
                            adLoader.requestParams.putAll(adLoader.extras);
                    }

                    SdkInitializer initializer = new SdkInitializer(adLoader.requestParams);
                    AdTracker.logPullStart(adLoader.adUnitId, adLoader.adType, adLoader.context);
                    AdLogger.log(initializer.params.toString());
                    // Reset just before execute, so every later duration covers the network round
                    // trip and the processing that follows it.
                    adLoader.startTime = System.currentTimeMillis();
                    adLoader.requestUrl = AdUtils.defaultUrl;
                    // The request carries initializer.params rather than requestParams directly.
                    new HttpRequest2<AdResponse>(adLoader.requestUrl).withParams(initializer.params).execute(adLoader.responseCallback);
                }
            }

            return adLoader;
        }
    }
}
