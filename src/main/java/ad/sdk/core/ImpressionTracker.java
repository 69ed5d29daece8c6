/*
 * Sends tracking URLs for impressions and clicks, retrying failed requests. Retry counts are kept
 * per key in a shared map, and reportClick and reportImpressions reset their key to 1 before
 * sending. A successful request also tells an optional rewarded-ad listener that the user earned
 * the reward.
 */
package ad.sdk.core;

import com.torrono.sdk.callback.RewardedAdListener;
import com.torrono.sdk.response.AdContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.util.AdUtils;
import ad.sdk.http.callback.HttpCallback;
import ad.sdk.http.model.ErrorResponse;
import ad.sdk.http.request.HttpRequest;

public class ImpressionTracker {

    /**
     * Retry state per key. The key must be present before reportUrl can fail, or unboxing the
     * missing value throws.
     */
    public static Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * 上报地址
     */
    public static void reportUrl(String key, String url, RewardedAdListener listener) {
        // URLs that do not start with "http" are skipped with no request and no callback.
        if (url.startsWith("http") || url.startsWith("https")) {
            new HttpRequest<String>(url).send(new HttpCallback() {
                @Override
                public void onSuccess(ErrorResponse<String> response) {
                    retryCounts.put(key, 1);
                    if (listener != null) {
                        listener.onUserEarnedReward();
                    }
                    AdLogger.log(key + " : " + url);
                }

                @Override
                public void onError(ErrorResponse<String> response) {
                    // Starting at 1, a failure resends and stores 2, the next resends and stores
                    // 3, and a third failure stores 1 without resending, giving two retries. All
                    // URLs under one key share the count.
                    int count = retryCounts.get(key);
                    if (count < 3) {
                        reportUrl(key, url, listener);
                        count = retryCounts.get(key) + 1;
                    } else {
                        count = 1;
                    }
                    retryCounts.put(key, count);
                }
            });
        }
    }

    /**
     * Resets the click key, then sends each click tracker URL of the ad. A null content or empty
     * list sends nothing.
     */
    public static void reportClick(AdContent content) {
        String reportKey = "reportClickTrackers";
        retryCounts.put(reportKey, 1);
        if (content != null && !AdUtils.isEmpty(content.click_trackers)) {
            for (String trackerUrl : content.click_trackers) {
                reportUrl(reportKey, trackerUrl, null);
            }
        }
    }

    /**
     * Resets the impression key before the empty check, then sends each URL in list order.
     */
    public static void reportImpressions(List<String> imp) {
        String reportKey = "reportImpressions";
        retryCounts.put(reportKey, 1);
        if (AdUtils.isEmpty(imp)) {
            return;
        }
        for (int i = 0; i < imp.size(); i++) {
            reportUrl(reportKey, imp.get(i), null);
        }
    }
}
