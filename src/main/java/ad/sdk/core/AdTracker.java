/*
 * Builds analytics events for ad pulls, loads, actions, video and downloads, and posts them to a
 * log endpoint. Each log method fills a map with its event fields, adds shared fields through
 * putAdParams and putAdIds, and ends by calling putDeviceInfo. putDeviceInfo serializes the map
 * with device data, encrypts it with AES under the app token, samples it and passes it to report.
 * report drops repeated impressions, then posts on a background executor with retries. The static
 * baseUrl, retry counter and impression records are shared by every event.
 */
package ad.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.StringCallbackListener;
import com.torrono.sdk.ui.view.MediaView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ad.sdk.util.AdUtils;

public class AdTracker {
    /**
     * Counter shared by all reports. It starts at 1, rises on each failed post while still at most
     * 3, and resets to 1 on success or when retries run out, so a failing post is resent up to
     * three times.
     */
    public static int retryCount = 1;
    /**
     * Request URL prefix for report. It must be assigned before events are sent, or string
     * concatenation yields a URL starting with "null".
     */
    public static String baseUrl;
    /**
     * Request IDs recorded when an impression passes the repeat check in report.
     */
    public static final Set<String> impressionIds = new HashSet<>();
    /**
     * Creative IDs already reported as impressions, grouped by request ID, used to drop a second
     * "imp" for the same pair.
     */
    public static final HashMap<String, List<String>> impressionCreatives = new HashMap<>();

    /**
     * Records a user action such as a click. is_download_ok becomes "true" when the ad's
     * app_bundle exactly matches the package name of an installed app, and stays "false" for a
     * null or empty bundle.
     */
    public static void logAdAction(AdContent adContent, Context context, String creative_type, String click, String action, String adType) {
        Map<String, Object> adReportInfo = new HashMap<>();
        if (!TextUtils.isEmpty(creative_type)) {
            if (creative_type.equals("1")) {
                // requireNonNull makes a missing played flag for this req_id throw a
                // NullPointerException. A missing position is turned into the text "null" by
                // String.valueOf instead.
                String is_video_played = Objects.requireNonNull(MediaView.getIsPlayedMap().get(adContent.req_id)).toString();
                String currentPositionStr = String.valueOf(MediaView.getCurrentPositionMap().get(adContent.req_id));
                adReportInfo.put("is_played",is_video_played);
                adReportInfo.put("play_sec",currentPositionStr);
            }
        }
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("act",action);
        adReportInfo.put("is_horizon", getOrientation(context));
        boolean is_download_ok = false;
        String pkgName = adContent.app_bundle;
        if (pkgName != null && !pkgName.isEmpty()){
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            if (packageInfoList != null && !packageInfoList.isEmpty()) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    String packName = packageInfoList.get(i).packageName;
                    if (pkgName.equals(packName)) {
                        is_download_ok = true;
                        break;
                    }
                }
            }
        }
        adReportInfo.put("is_download_ok",String.valueOf(is_download_ok));
        adReportInfo.put("creative_type",creative_type);
        adReportInfo.put("click",click);
        adReportInfo.put("dsp",adContent.platform);
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("action","ad_sdk_action");
        // Every log method calls putDeviceInfo last because it serializes and sends the map at
        // that moment, so fields put afterwards would never be reported.
        putDeviceInfo(adReportInfo, context);
    }

    public static void logLoadStart(AdContent adContent, Context context, String adType) {
        Map<String, Object> adReportInfo = new HashMap<>();
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("act","start");
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("action","ad_sdk_load");
        putDeviceInfo(adReportInfo, context);
    }

    public static void logPlayFail(AdContent adContent, Context context, String client_id) {
        Map<String,Object> adReportInfo = new HashMap<>();
        adReportInfo.put("act","play_fail");
        adReportInfo.put("dsp",adContent.platform);
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("action","ad_video_action");
        putDeviceInfo(adReportInfo, context);
    }

    /**
     * Adds app package, format, tag ID and SDK version. The format goes through normalizeFormat,
     * so a null ad_type reports as "".
     */
    public static void putAdParams(Map params, AdContent adContent, Context context) {
        params.put("app", context.getPackageName());
        params.put("format", normalizeFormat(adContent.ad_type));
        params.put("tagid", adContent.unitid);
        params.put("cver", FlatAdSDK.getSdkVersion());
    }

    public static void logVideoAction(AdContent adContent, String action, Context context, String video_sound) {
        Map<String, Object> adReportInfo = new HashMap<>();
        adReportInfo.put("act",action);
        adReportInfo.put("dsp",adContent.platform);
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("action","ad_video_action");
        putDeviceInfo(adReportInfo, context);
    }
    /**
     * Load time is now minus adContent.start in milliseconds. adType must not be null because
     * equals is called on it. Interactive ads with an icon use the icon, others use the first
     * image, and when neither applies size and is_gif are sent empty.
     */
    public static void logImageLoadSuccess(Context context, AdContent adContent, String adType) {
        long endTime = System.currentTimeMillis();
        String loadDuration = String.valueOf(endTime - adContent.start);
        String resolution = "";
        String is_gif = "";
        if (adType.equals("interactive") && adContent.icon != null) {
            resolution = adContent.icon.w + "*" + adContent.icon.h;
            // Any ".gif" in the URL counts, including one inside a path or query, for example
            // "a.gif?x=1".
            if (!adContent.icon.url.contains(".gif")) {
                is_gif = "false";
            } else {
                is_gif = "true";
            }
        } else if (!AdUtils.isEmpty(adContent.image) && adContent.image.get(0) != null) {
            resolution = adContent.image.get(0).w + "*" + adContent.image.get(0).h;
            if (!adContent.image.get(0).url.contains(".gif")) {
                is_gif = "false";
            } else {
                is_gif = "true";
            }
        }
        logLoadSuccess(adContent, resolution, loadDuration, context, is_gif, adType);
    }

    /**
     * Adds device details and per-event fields, serializes, encrypts, samples and hands the result
     * to report. It must receive the complete event map, since nothing is added after it runs.
     */
    public static void putDeviceInfo(Map<String, Object> adReportInfo, Context context) {
        Map<String,Object> deviceInfo = new HashMap<>();
        deviceInfo.put("anm", "adsdk");
        deviceInfo.put("ver", String.valueOf(AdUtils.getVersionCode(context)));
        deviceInfo.put("did", DeviceIdHelper.getGaid(context));
        deviceInfo.put("gaid", DeviceIdHelper.getGaid(context));
        deviceInfo.put("pf", "android");
        deviceInfo.put("os", String.valueOf(Build.VERSION.SDK_INT));
        deviceInfo.put("brd", Build.MANUFACTURER);
        deviceInfo.put("mod", Build.MODEL);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        deviceInfo.put("cou", countryCode);
        deviceInfo.put("slan", Locale.getDefault().getLanguage());
        deviceInfo.put("pkg", context.getPackageName());
        // HashMap.toString gives "{k=v, k2=v2}"; dropping the braces and turning ", " into a
        // backtick gives, for example, "pf=android`os=33". Key order follows HashMap iteration,
        // not insertion.
        String params1 = deviceInfo.toString().substring(1, deviceInfo.toString().length() - 1).replace(", ", "`");
        // Put into the event map before it is serialized, so every event carries a web version, a
        // timestamp and a fresh random UUID.
        adReportInfo.put("web_version", FlatAdSDK.webviewVersion);
        adReportInfo.put("logtime", System.currentTimeMillis());
        adReportInfo.put("log_id", UUID.randomUUID());
        String params2 = adReportInfo.toString().substring(1, adReportInfo.toString().length() - 1).replace(", ", "`");
        // The payload is the device part and the event part joined by "|||".
        String reportParams = params1 + "|||" + params2;
        AdLogger.log(reportParams);
        String base64Data = null;
        if (!TextUtils.isEmpty(reportParams)) {
            try {
                // NoPadding accepts only whole blocks, so the bytes are copied into a zero-filled
                // array rounded up; for example 100 bytes with 16-byte blocks become 112.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                int blockSize = cipher.getBlockSize();
                byte[] plaintext = reportParams.getBytes();
                int plaintextLength = plaintext.length;
                if (plaintextLength % blockSize != 0) {
                    plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
                }
                byte[] plaintextPadded = new byte[plaintextLength];
                System.arraycopy(plaintext, 0, plaintextPadded, 0, plaintext.length);
                // The app token bytes serve as both key and IV. AES needs a 16, 24 or 32-byte key
                // and a 16-byte CBC IV, so other lengths throw, are caught below, and leave
                // base64Data null.
                SecretKeySpec keyspec = new SecretKeySpec(FlatAdSDK.getAppToken().getBytes(), "AES");
                IvParameterSpec ivspec = new IvParameterSpec(FlatAdSDK.getAppToken().getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
                byte[] encrypted = cipher.doFinal(plaintextPadded);
                // Base64.DEFAULT inserts line breaks into the encoded text.
                base64Data = Base64.encodeToString(encrypted, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // nextFloat lies in [0,1). With the default ratio of 1.0 every event is sent, and a ratio
        // of 0.25 sends about a quarter. When upload is disabled the threshold is 0, which passes
        // only a draw of exactly 0.
        double random = new Random().nextFloat();
        boolean logDisabled = AdUtils.isUploadLogDisabled();
        // sampled upload: only a share of the logs given by the stored ratio is sent
        if (0.0f + (1.0f * random) <= (logDisabled ? 0.0f
                : FlatAdSDK.appContext.getSharedPreferences("flat_sdk_pref", Context.MODE_PRIVATE).getFloat("last_upload_log_ratio", 1.0f))) {
            // String.valueOf turns a missing act into "null". req_id and creative_id are null when
            // putAdIds got a null content.
            String act = String.valueOf(adReportInfo.get("act"));
            report(base64Data, context, (String) adReportInfo.get("req_id"), (String) adReportInfo.get("creative_id"), act);
        }
        AdLogger.log(String.valueOf(!AdUtils.isUploadLogDisabled()
                ? FlatAdSDK.appContext.getSharedPreferences("flat_sdk_pref", Context.MODE_PRIVATE).getFloat("last_upload_log_ratio", 1.0f)
                : 0.0f));
    }


    /**
     * errmsg carries the numeric error code, not a message.
     */
    public static void logLoadFail(AdContent adContent, String loadDuration, Context context, String adType, int errmsg) {
        Map<String, Object> adReportInfo = new HashMap<>();
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("type",adContent.action);
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("act","fail");
        adReportInfo.put("load_tm",loadDuration);
        adReportInfo.put("action","ad_sdk_load");
        adReportInfo.put("errmsg",errmsg);
        putDeviceInfo(adReportInfo, context);
    }

    /**
     * Pull failures have no ad content, so the shared fields come from the arguments. msg is added
     * only when errMsg is non-null.
     */
    public static void logPullFail(String loadDuration, String adUnitId, Context context, String adType, int errCode, String errMsg) {
        Map<String, Object> adReportInfo = new HashMap<>();
        adReportInfo.put("tm", loadDuration);
        adReportInfo.put("app", context.getPackageName());
        adReportInfo.put("format", normalizeFormat(adType));
        adReportInfo.put("tagid", adUnitId);
        adReportInfo.put("cver", FlatAdSDK.getSdkVersion());
        adReportInfo.put("count", "1");
        adReportInfo.put("network", NetworkHelper.getNetworkType(context));
        adReportInfo.put("result", "fail");
        if (errMsg != null)
            adReportInfo.put("msg", errMsg);
        adReportInfo.put("errmsg", errCode);
        adReportInfo.put("action","ad_sdk_pull");
        putDeviceInfo(adReportInfo, context);
    }

    public static void logPullStart(String adUnitId, String adType, Context context) {
        Map<String, Object> adReportInfo = new HashMap<>();
        adReportInfo.put("format", normalizeFormat(adType));
        adReportInfo.put("app", context.getPackageName());
        adReportInfo.put("result","start");
        adReportInfo.put("cver",FlatAdSDK.getSdkVersion());
        adReportInfo.put("tagid",adUnitId);
        adReportInfo.put("action","ad_sdk_pull");
        putDeviceInfo(adReportInfo, context);
    }

    /**
     * act must be non-null. For "imp" the request and creative pair is recorded first: with req
     * "r1" and creative "c1", the first call posts and a second logs "already record" and returns
     * without posting.
     */
    public static void report(String reportData, Context context, String req_id, String creativeId, String act) {
        HashMap<String,String> params = new HashMap<>();
        AdUtils.putCommonParams(params, context);
        if (act.equals("imp")) {
            impressionIds.add(req_id);
            if (impressionCreatives.get(req_id) == null) {
                impressionCreatives.put(req_id, new ArrayList<>());
            }
            if (!impressionCreatives.get(req_id).contains(creativeId)) {
                impressionCreatives.get(req_id).add(creativeId);
            } else {
                AdLogger.log("already record");
                return;
            }
        }
        String mUrl = baseUrl + "?appid=" + FlatAdSDK.getAppId();
        StringCallbackListener listener = new StringCallbackListener() {
            @Override
            public void onSuccess(String result) {
                AdLogger.log("suc： " + act + " " + result + " status " + result);
                retryCount = 1;
            }

            @Override
            public void onError(Exception e) {
                if (retryCount <= 3) {
                    // a failed impression is not on record, so its retry passes the de-dup
                    if (act.equals("imp")) impressionCreatives.get(req_id).remove(creativeId);
                    retryCount++;
                    report(reportData, context, req_id, creativeId, act);
                    AdLogger.log("retry");
                } else {
                    retryCount = 1;
                }
                AdLogger.log("fail " + e);
            }
        };
        PostRequestTask postRequestTask;
        // Common parameters are joined as key=value pairs separated by "&", for example a=1 and
        // b=2 give "a=1&b=2", in HashMap order.
        StringBuffer buffer = new StringBuffer();
        Set<String> set = params.keySet();
        for (String key : set) {
            if (buffer.length() != 0) {
                buffer.append("&");
            }
            buffer.append(key).append("=").append(params.get(key));
        }
        postRequestTask = new PostRequestTask(mUrl, true, reportData, buffer, context, listener);
        // The post runs on the shared executor, and its outcome returns through the listener
        // above.
        NetworkHelper.executor.execute(postRequestTask);
    }

    /**
     * resolution and is_gif may be null, as the web client passes them when a page finishes.
     */
    public static void logLoadSuccess(AdContent adContent, String resolution, String loadDuration, Context context, String is_gif, String adType) {
        Map<String,Object> adReportInfo = new HashMap<>();
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("type",adContent.action);
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("is_gif",is_gif);
        adReportInfo.put("act","suc");
        adReportInfo.put("size",resolution);
        adReportInfo.put("load_tm", loadDuration);
        adReportInfo.put("action","ad_sdk_load");
        putDeviceInfo(adReportInfo, context);
    }

    /**
     * count is always "1", and the network type is read at the time of the call.
     */
    public static void logPullSuccess(AdContent adContent, String loadDuration, Context context, String adType) {
        Map<String,Object> adReportInfo = new HashMap<>();
        putAdParams(adReportInfo, adContent, context);
        adReportInfo.put("tm", loadDuration);
        adReportInfo.put("count", "1");
        adReportInfo.put("network", NetworkHelper.getNetworkType(context));
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("result","suc");
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("action","ad_sdk_pull");
        putDeviceInfo(adReportInfo, context);
    }


    /**
     * Portrait gives "0", landscape "1", and any other or undefined orientation falls back to "0".
     */
    public static String getOrientation(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "0";
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "1";
        }
        return "0";
    }

    /**
     * Lower-cases with the default locale, and null becomes "".
     */
    public static String normalizeFormat(String adType) {
        return adType != null ? adType.toLowerCase() : "";
    }

    public static void logClose(AdContent adContent, Context context, String adType) {
        Map<String,Object> adReportInfo = new HashMap<>();
        adReportInfo.put("act","close");
        adReportInfo.put("dsp",adContent.platform);
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("is_horizon", getOrientation(context));
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("action","ad_sdk_action");
        putDeviceInfo(adReportInfo, context);
    }

    /**
     * act "imp" triggers the repeat check in report, so each request and creative pair is posted
     * once while it stays on record.
     */
    public static void logImpression(AdContent adContent, Context context, String type, String creativeType) {
        Map<String,Object> adReportInfo = new HashMap<>();
        adReportInfo.put("act","imp");
        adReportInfo.put("dsp",adContent.platform);
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("is_horizon", getOrientation(context));
        adReportInfo.put("creative_type", creativeType);
        putAdParams(adReportInfo, adContent, context);
        putAdIds(adReportInfo, adContent);
        adReportInfo.put("action","ad_sdk_action");
        putDeviceInfo(adReportInfo, context);
    }

    /**
     * A null content adds nothing, so later lookups of req_id and creative_id return null.
     */
    public static void putAdIds(Map<String,Object> adReportInfo, AdContent adContent) {
        if (adContent != null) {
            adReportInfo.put("req_id",adContent.req_id);
            adReportInfo.put("imp_id",adContent.imp_id);
            adReportInfo.put("creative_id",adContent.creative_id);
            adReportInfo.put("campaign_id",adContent.campaign_id);
        }
    }

    /**
     * Logs the start of an ad download with its type and current network.
     */
    public static void logDownloadStart(AdContent adContent, Context context, String adType) {
        Map<String,Object> adReportInfo = new HashMap<>();
        putAdIds(adReportInfo, adContent);
        putAdParams(adReportInfo, adContent, context);
        adReportInfo.put("act","start");
        adReportInfo.put("type",adContent.action);
        adReportInfo.put("network", NetworkHelper.getNetworkType(context));
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("action","ad_downloader");
        putDeviceInfo(adReportInfo, context);
    }

    /**
     * Logs a finished download, mirroring the start event with act "suc".
     */
    public static void logDownloadSuccess(AdContent adContent, Context context, String adType) {
        Map<String,Object> adReportInfo = new HashMap<>();
        putAdIds(adReportInfo, adContent);
        putAdParams(adReportInfo, adContent, context);
        adReportInfo.put("act","suc");
        adReportInfo.put("type",adContent.action);
        adReportInfo.put("website_id",adContent.websiteId);
        adReportInfo.put("network", NetworkHelper.getNetworkType(context));
        adReportInfo.put("action","ad_downloader");
        putDeviceInfo(adReportInfo, context);
    }
}
