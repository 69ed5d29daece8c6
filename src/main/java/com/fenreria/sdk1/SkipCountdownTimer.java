/*
 * A per-second timer behind CountdownController: each tick advances the elapsed count and updates
 * the rewarded video screen's countdown text and buffering view, and at the end the close button
 * replaces the countdown. It reaches the screen through the controller's callback, which must be a
 * SspRewardVideoShowActivity.SkipButton.CountdownCallback, because both methods cast it and would
 * throw ClassCastException on any other type.
 */
package com.fenreria.sdk1;

import android.os.CountDownTimer;
import android.view.View;

import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;

public class SkipCountdownTimer extends CountDownTimer {

    public final CountdownController owner;

    public SkipCountdownTimer(CountdownController owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cap keeps elapsedSeconds at or below totalSeconds even if more ticks arrive.
        if (owner.elapsedSeconds < owner.totalSeconds){
            owner.elapsedSeconds ++;
        }

        if (owner.callback != null){
            final int elapsed = owner.elapsedSeconds;
            // 回调对象由激励视频页面的跳过按钮创建
            final SspRewardVideoShowActivity.SkipButton skipButton = ((SspRewardVideoShowActivity.SkipButton.CountdownCallback) owner.callback).parent;

                // While there is no player, ticks still count but change nothing on screen.
                if (skipButton.activity.mediaPlayer != null){
                    //在倒计时过程中，如果视频停止播放，则显示缓冲视图
                    if(skipButton.activity.lastPosition == skipButton.activity.mediaPlayer.getCurrentPosition()){
                        skipButton.activity.bufferingView.setVisibility(View.VISIBLE);
                    }else{
                        //在正常播放过程中，缓冲视图保持隐藏。
                        skipButton.activity.bufferingView.setVisibility(View.GONE);
                    }
                    // Stored for the next tick's comparison one interval later, so a position that
                    // has not changed across a tick shows as a stall.
                    skipButton.activity.lastPosition = skipButton.activity.mediaPlayer.getCurrentPosition();
                    skipButton.activity.tipView.setVisibility(View.GONE);
                    skipButton.activity.closeButton.setVisibility(View.GONE);
                    skipButton.activity.countdownText.setVisibility(View.VISIBLE);
                    // Remaining seconds are the activity's countdown total minus this tick's
                    // elapsed value; for example, a total of 30 after 5 ticks shows 25.
                    skipButton.activity.countdownText.setText(skipButton.activity.getResources().getString(com.fenreria.sdk.R.string.fenreria_rewardedvideo_time_tips, skipButton.activity.countdown.totalSeconds - elapsed));
               }
        }
    }

    @Override
    public void onFinish() {
        // Clearing the reference keeps start from cancelling a timer that has already finished.
        owner.timer = null;

        // Marks the countdown finished on the activity, then swaps the countdown text for the
        // close button and sends its clicks to the activity.
        if (owner.callback != null){
            SspRewardVideoShowActivity.SkipButton.CountdownCallback callback = (SspRewardVideoShowActivity.SkipButton.CountdownCallback) owner.callback;
            SspRewardVideoShowActivity activity = callback.parent.activity;
            SspRewardVideoShowActivity.setCountdownFinished(activity, true);
            activity.countdownText.setVisibility(View.GONE);
            activity.closeButton.setVisibility(View.VISIBLE);
            activity.closeButton.setOnClickListener(activity);
        }
    }

}
