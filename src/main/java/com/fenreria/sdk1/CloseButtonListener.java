/*
 * Click handler for the close icon of the RewardedVideo3AdObject mid-video popup; it reads the
 * ad's title and button text and passes both to the activity's static onMidPopCloseClick.
 */
package com.fenreria.sdk1;

import android.view.View;

import com.fenreria.sdk.core.bean.asset.RewardedVideo3AdObject;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;

public class CloseButtonListener implements View.OnClickListener{

    public final SspRewardVideoShowActivity activity;
    public final RewardedVideo3AdObject adObject;

    public CloseButtonListener(SspRewardVideoShowActivity activity,RewardedVideo3AdObject obj){
        this.activity = activity;
        this.adObject = obj;
    }


    @Override
    public void onClick(View v) {
        // Either text stays null when the ad object has no title or button asset, and is passed on
        // as null.
        String title = null;
        String text = null;
        if(adObject.getTitle()!=null){
            title = adObject.getTitle().getText();
        }
        if(adObject.getButton()!=null){
            text = adObject.getButton().getText();
        }
        SspRewardVideoShowActivity.onMidPopCloseClick(activity,title,text);
    }

}
