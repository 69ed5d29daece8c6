/*
 * Plays one cached rewarded video full screen and reports each stage to RewardedVideoCacheManager.
 * createIntent packs the video URI, cover URL, countdown interval and advert; onCreate builds the
 * whole view tree in code, attaches a MediaPlayer to a SurfaceView and prepares it asynchronously.
 * Preparation starts playback, the countdown and the 200 ms progress ticks; completion or an error
 * ends them, and onDestroy tears everything down and reports the close. Helpers that receive the
 * activity (the countdown callback, the progress popup player, the close listener) reach its views
 * and flags through the public fields and the static methods.
 */
package com.fenreria.sdk.rewardedvideo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenreria.sdk.core.AdTrackersManager;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.asset.AdObject;
import com.fenreria.sdk.core.image.ImageLoader;
import com.fenreria.sdk.core.utils.AppInfoUtils;
import com.fenreria.sdk.rewardedvideo.event.RewardedVideoAssetClickEvent.RewardedVideoClickArea;
import com.fenreria.sdk1.CloseClickListener;
import com.fenreria.sdk1.CountdownController;
import com.fenreria.sdk1.ProgressPopupPlayer;

/**
 * The rewarded video player screen. It plays the cached video with a progress bar and a mid-video
 * popup, shows the close button once the countdown has run out, rewards when the video ends, and
 * passes show, click, reward and close on to the cache manager.
 */
public class SspRewardVideoShowActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys; createIntent writes them and onCreate reads them back, so both sides must
     * use the same names.
     */
    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_COVER = "cover";
    private static final String EXTRA_INTERVAL = "interval";
    private static final String EXTRA_ADVERT = "advert";

    public Animator dialogAnimator;
    public Animator dialogContentAnimator;
    public Dialog dialog;
    public ProgressBar progressBar;
    public boolean midPopShown = false;
    public View rootView;
    public PopupWindow popupWindow;
    /**
     * Set in onDestroy just before the player is released; the surface callbacks check it so they
     * never reach a released MediaPlayer.
     */
    public boolean released = false;
    public MediaPlayer mediaPlayer;
    public int lastPosition = -1;
    public View bufferingView;
    public View tipView;
    public View closeButton;
    public TextView countdownText;
    public CountdownController countdown;
    /**
     * Gates onBackPressed; it is set by onVideoCompleted or through setCountdownFinished.
     */
    public boolean countdownFinished = false;
    private ImageView coverView;
    private AdvertData advert;
    private ProgressChecker progressChecker;

    /**
     * The title, description and style are not used by this screen: it reads them from the ad.
     */
    public static Intent createIntent(Context context, String title, String description, String style,
                                      String videoUri, String coverUrl, int interval, AdvertData advert) {
        // onCreate reads the advert back with getParcelableExtra, so it has to travel as a
        // Parcelable.
        return new Intent(context, SspRewardVideoShowActivity.class)
                .putExtra(EXTRA_VIDEO, videoUri)
                .putExtra(EXTRA_COVER, coverUrl)
                .putExtra(EXTRA_INTERVAL, interval)
                .putExtra(EXTRA_ADVERT, advert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent carries no advert; the tracker code in onVideoStart and onClick
        // checks for that.
        advert = getIntent().getParcelableExtra(EXTRA_ADVERT);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        rootView = root;
        SurfaceView surface = new SurfaceView(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; FrameLayout children stack in the order they
        // are added, so each later view draws over the surface.
        root.addView(surface, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        coverView = new ImageView(this);
        // Added after the surface, so the cover hides the video area until onVideoStart hides it
        // once the player is prepared.
        root.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
        String cover = getIntent().getStringExtra(EXTRA_COVER);
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.displayImage(coverView, cover, 0, 0);
        }
        bufferingView = new ProgressBar(this);
        bufferingView.setVisibility(View.GONE);
        root.addView(bufferingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The range is 0 to 10000, so a progress of 2500 fills a quarter of the bar.
        progressBar.setMax(10000);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        tipView = label("Watch the video to get the reward");
        root.addView(tipView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        countdownText = label("");
        countdownText.setVisibility(View.GONE);
        // The countdown text and the close button share the top-end corner; both start hidden, and
        // onVideoCompleted hides the text and shows the button.
        root.addView(countdownText, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        closeButton = label("Close");
        closeButton.setBackgroundColor(Color.DKGRAY);
        closeButton.setVisibility(View.GONE);
        root.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);

        // The interval defaults to 0 when the intent carries none; the countdown only starts in
        // onVideoStart.
        countdown = new CountdownController(getIntent().getIntExtra(EXTRA_INTERVAL, 0), new SkipButton(this).callback);
        progressChecker = new ProgressChecker(new ProgressPopupPlayer(this));
        mediaPlayer = new MediaPlayer();
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A surface created after onDestroy would otherwise hand a display to a player
                // that has already been released.
                if (!released) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (!released) {
                    // Detaches the destroyed surface so the player stops rendering into it; this
                    // is skipped once the player is released.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(mp -> onVideoStart());
        mediaPlayer.setOnCompletionListener(mp -> onVideoCompleted());
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener, and onVideoCompleted does not run after a failed play.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onPlayError();
            return true;
        });
        try {
            mediaPlayer.setDataSource(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO)).getPath());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Catches a bad path as well as setDataSource or prepareAsync failures; the screen
            // then reports the error and finishes.
            onPlayError();
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // 8 dp converted to pixels, which is 16 px on each side at a density of 2.0.
        int padding = dp(this, 8);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static int dp(Context context, int value) {
        // applyDimension returns a float and the cast truncates, so 5 dp at density 1.5 (7.5)
        // gives 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void onVideoStart() {
        coverView.setVisibility(View.GONE);
        mediaPlayer.start();
        countdown.start();
        // run is called directly, so the first progress report happens at once; it then reposts
        // itself every 200 ms until stop.
        progressChecker.run();
        RewardedVideoCacheManager.getInstance().notifyShowed();
        // Each impression tracker's URL list is reported once per prepare; trackers without URLs
        // are skipped.
        if (advert != null && advert.getImptrackers() != null) {
            for (AdvertData.AdImpTracker tracker : advert.getImptrackers()) {
                if (tracker.getUrls() != null) {
                    AdTrackersManager.getInstance().reportTrackers(tracker.getUrls());
                }
            }
        }
    }

    private void onVideoCompleted() {
        // The ticks and the countdown stop first, so neither can change the screen after the close
        // button appears.
        progressChecker.stop();
        countdown.cancel();
        RewardedVideoCacheManager.getInstance().notifyCompleted();
        // Lets back leave the screen now that the video has ended, whatever the countdown had
        // reached.
        setCountdownFinished(this, true);
        countdownText.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        // With this activity as the listener, a tap reaches onClick, which opens the close dialog
        // rather than the ad.
        closeButton.setOnClickListener(this);
    }

    private void onPlayError() {
        // finish leads to onDestroy, which calls notifyClosed, so the ad objects hear the show
        // error and then a close, and the held ad is cleared.
        RewardedVideoCacheManager.getInstance().notifyShowError(new RewardAdError(5010, "Video play error."));
        finish();
    }

    /**
     * The close button opens the close dialog; any other view is the ad, and a click on it is
     * reported and opens the ad's link.
     */
    @Override
    public void onClick(View view) {
        // Views are compared by identity; every other view that uses this listener, such as the
        // dialog's action button, counts as an ad click.
        if (view == closeButton) {
            // The dialog gets no title and no button text, so it shows only the Install and Close
            // buttons.
            showDetailDialog(this, null, null);
            return;
        }
        RewardedVideoCacheManager.getInstance().notifyClick();
        if (advert != null && advert.getClickTrackers() != null) {
            AdTrackersManager.getInstance().reportTrackers(advert.getClickTrackers());
        }
        // The link comes from the manager's held AdObject, not from the intent's advert; with no
        // AdObject or no link the click is still reported, but nothing opens.
        AdObject adObject = RewardedVideoCacheManager.getInstance().adObject;
        if (adObject != null && adObject.getLink() != null) {
            AppInfoUtils.openApp(this, null, adObject.getLink().getUrl());
        }
    }

    /**
     * Back leaves the screen only once the countdown has run out.
     */
    @Override
    public void onBackPressed() {
        if (countdownFinished) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The ticks and the countdown stop before anything is released, so no queued callback runs
        // against a torn-down screen.
        progressChecker.stop();
        countdown.cancel();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Set before release, so a surface callback that arrives during teardown skips setDisplay.
        released = true;
        mediaPlayer.release();
        // Runs on every destroy, whether the video completed, failed or was left, so the manager
        // drops its held ad each time the screen closes.
        RewardedVideoCacheManager.getInstance().notifyClosed();
        super.onDestroy();
    }

    /**
     * The popup is as wide as the screen less marginDp.
     */
    public void initPopupWindow(View view, int marginDp, int height) {
        // The width is in pixels: on a 1080 px screen at density 3, a 16 dp margin gives 1080 − 48
        // = 1032 px; the height is passed through as pixels.
        popupWindow = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels - dp(this, marginDp), height);
    }

    public static void setCountdownFinished(SspRewardVideoShowActivity activity, boolean finished) {
        activity.countdownFinished = finished;
    }

    /**
     * The close icon of the popup closes the popup; its title and button text are not needed.
     */
    public static void onMidPopCloseClick(SspRewardVideoShowActivity activity, String title, String buttonText) {
        if (activity.popupWindow != null) {
            // Set to null after dismissing, so onDestroy skips it and a later check sees no popup.
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
    }

    /**
     * The close dialog: the ad's title, its button, and a close button that ends the screen.
     */
    public static void showDetailDialog(SspRewardVideoShowActivity activity, String title, String buttonText) {
        // Once a dialog exists, later calls return at once, so repeated close presses do not stack
        // dialogs.
        if (activity.dialog != null) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = dp(activity, 16);
        content.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            content.addView(titleView);
        }
        Button action = new Button(activity);
        // When called from onClick, buttonText is always null, so the button reads Install.
        action.setText(buttonText != null ? buttonText : "Install");
        // The tag names the click area; onClick does not read it, so this button simply takes the
        // ad-click branch.
        action.setTag(RewardedVideoClickArea.FBBANNERBUTTON);
        action.setOnClickListener(activity);
        content.addView(action);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new CloseClickListener(activity));
        content.addView(close);
        activity.dialog = new Dialog(activity);
        // Not cancelable, so back and outside touches leave the dialog open.
        activity.dialog.setCancelable(false);
        activity.dialog.setContentView(content);
        activity.dialog.show();
        // Fades the content in from transparent and grows the action button from 80 % width; the
        // animators are kept on the activity.
        activity.dialogAnimator = ObjectAnimator.ofFloat(content, View.ALPHA, 0f, 1f);
        activity.dialogContentAnimator = ObjectAnimator.ofFloat(action, View.SCALE_X, 0.8f, 1f);
        activity.dialogAnimator.start();
        activity.dialogContentAnimator.start();
    }

    /**
     * The close button's countdown; SkipCountdownTimer reaches the screen through its callback.
     */
    public static class SkipButton {
        public final SspRewardVideoShowActivity activity;
        /**
         * Field initializers run before the constructor body, so while this callback is being
         * built its parent's activity is still null; it is set once the SkipButton constructor
         * returns.
         */
        public final CountdownCallback callback = new CountdownCallback(this);

        public SkipButton(SspRewardVideoShowActivity activity) {
            this.activity = activity;
        }

        public static class CountdownCallback implements CountdownController.TimerCallback {
            public final SkipButton parent;

            public CountdownCallback(SkipButton parent) {
                this.parent = parent;
            }
        }
    }

    /**
     * Hands the player's position to it every 200 ms while the video plays.
     */
    public static class ProgressChecker implements Runnable {
        /**
         * Posts on the main looper, so the player reads and progress reports run on the UI thread
         * whatever thread first calls run.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final VideoPlayer player;

        public ProgressChecker(VideoPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            // Skips the report while the position is negative or the duration is not yet known (0
            // or less), but still reschedules.
            if (position >= 0 && duration > 0) {
                player.onPlayProgress(position, duration);
            }
            // Reposts itself every time and only stop ends the cycle; calling run twice would
            // leave two cycles running.
            handler.postDelayed(this, 200);
        }

        public void stop() {
            // Removes every pending post of this runnable, which ends all cycles at once.
            handler.removeCallbacks(this);
        }

        public interface VideoPlayer {
            void onPlayProgress(long currentPosition, long duration);

            long getCurrentPosition();

            long getDuration();
        }
    }
}
