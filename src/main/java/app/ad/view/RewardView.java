/*
 * Full-screen ad view whose constructor picks one body: a video player when the video flag is "1",
 * else a WebView for the HTML, else the cached cover image, with a close button on top.
 * onWindowReady runs once when the view is attached. It fires the impression trackers and tells
 * the listener, and for video it starts playback and a 500 ms quartile poll. Clicks and video end
 * or errors go to the tracker helpers, and the first end-tracker URL carries the reward listener.
 * closeAd stops the poll, releases the player and finishes the Activity, so the context must be an
 * Activity.
 */
package app.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torrono.sdk.R;
import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.callback.RewardedAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.view.MediaView;

import java.util.List;

import ad.click.AdClickHandler;
import ad.sdk.core.AdTracker;
import ad.sdk.core.AdImageLoader;
import ad.sdk.core.ImpressionTracker;
import ad.sdk.web.AdWebViewClient;
import app.ad.model.BitmapPair;

/**
 * The full-screen ad of the SDK's ad activities: the ad's video (else its HTML page, else its
 * cover) under a close button; a tap elsewhere opens the ad. The video's start, quartiles and end
 * go to its trackers; the end tracker's answer earns the reward (a RewardedAdListener). With a host
 * (rewarded), closing before the end asks first.
 */
public class RewardView extends WindowAttachView {
    public final AdContent adContent;
    public final AdListener listener;
    public final String adType;
    public RewardHost host;
    public VideoPlayerView player;
    public final TextView closeButton;
    /**
     * shown keeps onWindowReady from running twice. completed stops the quartile poll and lets a
     * close skip the host's dialog. Both the HTML and the image bodies set completed at once.
     */
    public boolean shown, completed;
    /**
     * Counts how many of the three mid-video tracker lists have been sent, from 0 to 3. It only
     * grows, so no list is sent twice.
     */
    public int quartersReported;

    public final Runnable quartileCheck = new Runnable() {
        @Override
        public void run() {
            int duration = player.getDuration();
            // Before the player knows the duration it reports 0 or less, so no quartile is sent,
            // but the poll keeps running.
            if (duration > 0) {
                List<String>[] quartiles = new List[]{adContent.video.imp2_trackers, adContent.video.imp5_trackers, adContent.video.imp7_trackers};
                // Position to quartile, in long math so 4 times the position cannot overflow an
                // int. For example, 31000 ms of a 60000 ms video gives 124000 / 60000 = 2, which
                // sends the first two lists. At the end, 4 is capped to 3, leaving the end
                // trackers to onVideoEnd.
                int reached = Math.min(3, (int) (4L * player.getCurrentPosition() / duration));
                while (quartersReported < reached) ImpressionTracker.reportImpressions(quartiles[quartersReported++]);
            }
            // Re-posts itself every 500 ms until the video completes; onDetached and closeAd also
            // remove it.
            if (!completed) postDelayed(this, 500);
        }
    };

    public RewardView(Context context, AdContent adContent, AdListener listener, String adType) {
        super(context);
        this.adContent = adContent;
        this.listener = listener;
        this.adType = adType;
        setBackgroundColor(Color.BLACK);
        LayoutParams fill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (videoFlag(adContent).equals("1")) {
            player = new VideoPlayerView(context, null);
            player.setOnCompletionListener(mediaPlayer -> onVideoEnd());
            player.setOnErrorListener((mediaPlayer, what, extra) -> {
                AdTracker.logPlayFail(adContent, getContext(), null);
                return true;
            });
            player.setNullNetworkListener(() -> AdTracker.logPlayFail(adContent, getContext(), null));
            // A proxy URL, when present, is played instead of the video's own URL.
            player.setVideoURI(Uri.parse(adContent.proxyUrl != null ? adContent.proxyUrl : adContent.video.url));
            addView(player, fill);
        } else if (adContent.html != null) {
            // With no video there is nothing to wait for, so the ad counts as completed at once
            // and closing never asks first.
            completed = true;
            WebView page = new WebView(context);
            page.getSettings().setJavaScriptEnabled(true);
            page.setWebViewClient(new AdWebViewClient(adContent, context, adType, this::notifyClick, null, null, null));
            page.loadDataWithBaseURL(null, adContent.html, "text/html", "UTF-8", null);
            addView(page, fill);
        } else {
            completed = true;
            ImageView cover = new ImageView(context);
            // The cover comes only from the image cache, keyed by request id; on a miss the
            // ImageView stays empty.
            BitmapPair pair = AdImageLoader.imageCache.get(adContent.req_id);
            if (pair != null) cover.setImageBitmap(pair.image);
            addView(cover, fill);
        }
        closeButton = new TextView(context);
        closeButton.setText(R.string.flat_close);
        closeButton.setTextColor(getResources().getColor(R.color.flat_on_button));
        closeButton.setBackgroundResource(R.drawable.flat_button_close);
        closeButton.setPadding(24, 16, 24, 16);
        closeButton.setOnClickListener(v -> onCloseClick());
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A tap anywhere on the view outside the close button opens the ad.
        setOnClickListener(v -> onAdClick());
    }

    @Override
    public void onAttached() {
        onWindowReady();
    }

    @Override
    public void onDetached() {
        removeCallbacks(quartileCheck);
        if (player != null) player.releasePlayer(true);
    }

    /** The ad shows: its impression, and the video starts. */
    @Override
    public void onWindowReady() {
        // Attachment can happen more than once; shown keeps the impressions from being counted
        // twice.
        if (shown) return;
        shown = true;
        reportImpression(adContent.imp_trackers);
        AdTracker.logImpression(adContent, getContext(), adType, videoFlag(adContent));
        if (listener != null) listener.onAdExposure();
        if (player != null) {
            // Resets the shared per-request play state in MediaView's maps: not played yet,
            // position 0.
            MediaView.getIsPlayedMap().put(adContent.req_id, false);
            MediaView.getCurrentPositionMap().put(adContent.req_id, 0);
            ImpressionTracker.reportImpressions(adContent.video.imp_trackers);
            player.start();
            // Posted rather than run directly, so the first check comes after start() on the UI
            // thread.
            post(quartileCheck);
        }
    }

    public void onVideoEnd() {
        completed = true;
        MediaView.getIsPlayedMap().put(adContent.req_id, true);
        RewardedAdListener reward = listener instanceof RewardedAdListener ? (RewardedAdListener) listener : null;
        List<String> ends = adContent.video.impf_trackers;
        // With no end trackers the reward is granted at once; otherwise it rides on the first end
        // report.
        if (ends == null || ends.isEmpty()) {
            if (reward != null) reward.onUserEarnedReward();
            return;
        }
        ImpressionTracker.retryCounts.put("reportVideoEnd", 1);
        for (String url : ends) {
            // Only URLs equal to the first one carry the reward listener. A single end URL grants
            // it once, and a duplicate of the first URL also gets the listener.
            ImpressionTracker.reportUrl("reportVideoEnd", url, url.equals(ends.get(0)) ? reward : null);
        }
    }

    private void notifyClick() {
        if (listener != null) listener.onAdClick();
    }

    public void onAdClick() {
        // Saves the position at click time in whole seconds, so 12750 ms is stored as 12, under
        // the request id.
        if (player != null) MediaView.getCurrentPositionMap().put(adContent.req_id, player.getCurrentPosition() / 1000);
        new AdClickHandler(getContext(), videoFlag(adContent), adType).handleClick(adContent, this::notifyClick, false);
        ImpressionTracker.reportClick(adContent);
    }

    /** Close (or back): with a host and the video still playing, the host's dialog asks first. */
    public void onCloseClick() {
        // Asks first only for a hosted view whose video has not ended; otherwise it closes and
        // logs the close.
        if (host != null && !completed) {
            // This cast needs the context to be a FragmentActivity.
            host.dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "flat_dialog");
        } else {
            closeAd();
            AdTracker.logClose(adContent, getContext(), adType);
        }
    }

    public void closeAd() {
        removeCallbacks(quartileCheck);
        if (player != null) player.releasePlayer(true);
        // The listener hears of the close before the Activity finishes.
        if (listener != null) listener.onAdClose();
        ((Activity) getContext()).finish();
    }
}
