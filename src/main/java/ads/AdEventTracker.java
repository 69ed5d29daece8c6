package ads;

import com.applovin.mediation.MaxAd;

/** The MAX ad event report (FenviZo.AdEventReporter) under another name. */
public class AdEventTracker extends FenviZo.AdEventReporter {

    /**
     * Same as reportAdEvent, with the MAX ad the event belongs to.
     */
    public static void track(String eventName, String adType, MaxAd ad) {
        reportAdEvent(eventName, adType, ad);
    }
}
