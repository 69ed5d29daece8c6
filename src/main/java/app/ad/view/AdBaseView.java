/*
 * Base FrameLayout for ad views. It gives a flag for whether an ad's content has a video, and
 * reports impressions at most once per view.
 */
package app.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.Video;

import java.util.List;

import app.common.AdUtils;
import app.util.AdLogger;
import app.util.ImpressionTracker;

public abstract class AdBaseView extends FrameLayout {
    /**
     * This is set after the first report that had URLs, and from then on reportImpression sends
     * nothing.
     */
    public boolean impressionReported;

    @SuppressLint({"SetTextI18n"})
    public void onBindViews() {
    }

    public String videoFlag(AdContent adContent) {
        Video video = adContent.video;
        // Gives "1" only when the ad has a video with a non-empty URL. A missing video or an empty
        // URL gives "0".
        return (video == null || TextUtils.isEmpty(video.url)) ? "0" : "1";
    }

    public void reportImpression(List<String> list) {
        AdLogger.log("reportAdImpression");
        // Skipped when impressionReported is already set or the list is empty.
        if (!this.impressionReported && !AdUtils.isEmpty(list)) {
            ImpressionTracker.reportImpressions(list);
            // The flag is set only after a real send, so a call with an empty list leaves the next
            // call free to report.
            this.impressionReported = true;
        }
    }

    public AdBaseView(@NonNull Context context) {
        super(context);
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
