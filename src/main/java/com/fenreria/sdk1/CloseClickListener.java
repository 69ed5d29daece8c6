/*
 * Closes the reward-video dialog on click: it cancels and clears both dialog animators if present,
 * then dismisses and clears the dialog, and finally finishes the activity.
 */
package com.fenreria.sdk1;

import android.view.View;

import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;

public class CloseClickListener implements View.OnClickListener {
    public final SspRewardVideoShowActivity activity;

    public CloseClickListener(SspRewardVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.dialogAnimator != null) {
            activity.dialogAnimator.cancel();
            activity.dialogAnimator = null;
        }

        if (activity.dialogContentAnimator != null) {
            activity.dialogContentAnimator.cancel();
            activity.dialogContentAnimator = null;
        }

        // The dialog reference is cleared after dismissal so the activity no longer holds it.
        activity.dialog.dismiss();
        activity.dialog = null;
        activity.finish();
    }
}
