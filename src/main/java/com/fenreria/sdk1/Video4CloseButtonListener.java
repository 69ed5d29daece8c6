/*
 * Opens the show activity's detail dialog when clicked, taking the title and button text from a
 * RewardedVideo4AdObject.
 */
package com.fenreria.sdk1;

import android.view.View;

import com.fenreria.sdk.core.bean.asset.RewardedVideo4AdObject;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;

public class Video4CloseButtonListener implements View.OnClickListener {
    public final SspRewardVideoShowActivity activity;
    public final RewardedVideo4AdObject adObject;

    public Video4CloseButtonListener(SspRewardVideoShowActivity activity, RewardedVideo4AdObject adObject) {
        this.activity = activity;
        this.adObject = adObject;
    }

    @Override
    public void onClick(View v) {
        // Either text is null when the ad object lacks that part; both are passed to
        // showDetailDialog unchanged.
        String title = adObject.getTitle() == null ? null : adObject.getTitle().getText();
        String buttonText = adObject.getButton() == null ? null : adObject.getButton().getText();

        SspRewardVideoShowActivity.showDetailDialog(activity, title, buttonText);
    }
}
