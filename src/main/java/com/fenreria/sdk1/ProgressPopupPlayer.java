/*
 * Drives the rewarded video screen's progress bar and its single mid-video popup from playback
 * progress, and reads position and duration from the activity's player. Until the activity's
 * midPopShown flag is set, onPlayProgress picks a popup layout by the runtime type of the ad
 * object in RewardedVideoCacheManager: a RewardedVideo1AdObject after 2 seconds, and a
 * RewardedVideo3AdObject or RewardedVideo4AdObject after 5 seconds. Each popup is built in a
 * runnable posted to the activity's root view. It is filled from the ad object, replaces any
 * popupWindow the activity holds, and sends its clicks to the activity.
 */
package com.fenreria.sdk1;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenreria.sdk.core.bean.asset.RewardedVideo1AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo3AdObject;
import com.fenreria.sdk.core.bean.asset.RewardedVideo4AdObject;
import com.fenreria.sdk.core.image.ImageLoader;
import com.fenreria.sdk.core.widget.RoundImageView;
import com.fenreria.sdk.rewardedvideo.RewardedVideoCacheManager;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;
import com.fenreria.sdk.rewardedvideo.event.RewardedVideoAssetClickEvent;

/**
 * 与视频进度强相关的弹层的控制类
 */
public class ProgressPopupPlayer implements SspRewardVideoShowActivity.ProgressChecker.VideoPlayer{

    /**
     * This state is shared with the rest of the screen: this class reads progressBar, rootView,
     * mediaPlayer and released from it, and writes popupWindow and midPopShown.
     */
    public final SspRewardVideoShowActivity activity;

    public ProgressPopupPlayer(SspRewardVideoShowActivity activity){
        this.activity = activity;
    }

    /**
     * Positions are in milliseconds, as the 2000 and 5000 thresholds below show.
     */
    @Override
    public void onPlayProgress(long currentPosition, long duration) {
        if (activity.progressBar != null){
            activity.progressBar.setVisibility(View.VISIBLE);
            // Multiplying before dividing keeps the long arithmetic from truncating. At 15000 of
            // 30000 the bar gets 10000 * 15000 / 30000 = 5000, whereas 15000 / 30000 alone would
            // already be 0.
            activity.progressBar.setProgress((int)(10000 * currentPosition/duration));
        }

        // 如果弹框出现在视频播放过程中，则只出现一次中间弹窗
        //这里首先判断是出现的是哪个弹出框，根据adtype,判断具体出现哪个类型的弹出框。
        if (activity.midPopShown){
            // Once any popup has been shown, later progress calls only move the bar.
            return;
        }
        // The 5-second branch is nested inside this check, so both thresholds test the same
        // position. At 3000 only a RewardedVideo1AdObject gets a popup, and at 5200 a
        // RewardedVideo3AdObject or RewardedVideo4AdObject gets one.
        if (currentPosition > 2000){
         if(RewardedVideoCacheManager.getInstance().adObject instanceof RewardedVideo1AdObject){
            // midPopShown is set only when this runnable runs, so progress calls that arrive
            // before then can post more runnables.
            activity.rootView.post(new Runnable() {//显示视频播放中间部分的pop
                @Override
                public void run() {
                    // The ad object is read from the cache again here rather than captured, so the
                    // cast relies on the cached object still being of this type when the runnable
                    // runs.
                    RewardedVideo1AdObject asset = (RewardedVideo1AdObject)RewardedVideoCacheManager.getInstance().adObject;
                    // Dismissing whatever popup the activity holds, including one shown by an
                    // earlier queued runnable, leaves only the newest popup on screen.
                    if (activity.popupWindow != null){
                        activity.popupWindow.dismiss();
                        activity.popupWindow = null;
                    }
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    @SuppressLint("InflateParams") View popView = inflater.inflate(com.fenreria.sdk.R.layout.fenreria_rewardvideo_mid_pop,null);
                    // The tag tells the shared activity listener which area was clicked. The whole
                    // popup, its download row and its button text each carry a different area.
                    popView.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNER);
                    popView.setOnClickListener(activity);//给整个弹框添加点击事件

                    LinearLayout popContainer = popView.findViewById(com.fenreria.sdk.R.id.pop_c);
                    popContainer.setBackgroundResource(com.fenreria.sdk.R.drawable.fenreria_bg_rewardvideo_pop2);
                    //下载按钮
                    LinearLayout downloadLayout = popView.findViewById(com.fenreria.sdk.R.id.down_btn_lin_start);
                    downloadLayout.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.BBANNERBUTTON);
                    downloadLayout.setOnClickListener(activity);//给弹框中间部分的App的下载按钮添加事件

                    //App的图标
                    RoundImageView appIcon = popView.findViewById(com.fenreria.sdk.R.id.app_icon);
                    //广告标题
                    TextView titleView = popView.findViewById(com.fenreria.sdk.R.id.title_tv);
                    //App的描述
                    TextView descView = popView.findViewById(com.fenreria.sdk.R.id.desc_tv);
                    //App的下载按钮
                    TextView tv = popView.findViewById(com.fenreria.sdk.R.id.down_btn);
                    tv.setTag(RewardedVideoAssetClickEvent.RewardedVideoClickArea.FBBANNERBUTTON);
                    tv.setOnClickListener(activity);//设置弹框中App的下载点击事件

                    // Corner radius of 8 dp, converted to pixels for this screen's density and
                    // truncated to int.
                    appIcon.setRadius((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8,
                            activity.getResources().getDisplayMetrics()));
                    if (asset.getAdAvatar() != null) {//加载图标图片
                        ImageLoader.displayImage(appIcon,asset.getAdAvatar().getImage(),0,0);
                    }
                    // A missing title or description hides its view, while a missing button keeps
                    // the layout's own text.
                    if (asset.getTitle() != null){
                        titleView.setText(asset.getTitle().getText());
                    }else{
                        titleView.setVisibility(View.GONE);

                    }
                    if (asset.getDesc() != null){
                        descView.setText(asset.getDesc().getText());
                    }else {
                        descView.setVisibility(View.GONE);
                    }
                    if (asset.getButton() != null){
                        tv.setText(asset.getButton().getText());
                    }

                    // The next line dereferences activity.popupWindow, so initPopupWindow has to
                    // assign it.
                    activity.initPopupWindow(popView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);
                    activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
                    // Setting the flag here, after the popup is shown, is what stops later
                    // progress calls from building another popup.
                    activity.midPopShown = true;
                }
            });
        }
            if (currentPosition > 5000){//视频进行到5秒后，按广告类型显示其他弹框
        // Unlike the first popup, this layout sets no click-area tags and has a close icon with
        // its own listener.
        if(RewardedVideoCacheManager.getInstance().adObject instanceof RewardedVideo3AdObject){
            activity.rootView.post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideo3AdObject asset = (RewardedVideo3AdObject)RewardedVideoCacheManager.getInstance().adObject;
                    if (activity.popupWindow != null){
                        activity.popupWindow.dismiss();
                        activity.popupWindow = null;

                    }
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    @SuppressLint("InflateParams") View popView = inflater.inflate(com.fenreria.sdk.R.layout.fenreria_rewardvideo_mid_pop2,null);
                    popView.setOnClickListener(activity);
                    RoundImageView appIcon = popView.findViewById(com.fenreria.sdk.R.id.app_icon);
                    TextView titleView = popView.findViewById(com.fenreria.sdk.R.id.title_tv);
                    TextView tv = popView.findViewById(com.fenreria.sdk.R.id.down_btn);
                    View closeImg = popView.findViewById(com.fenreria.sdk.R.id.type11_mid_close_icon);
                    // CloseButtonListener keeps this asset, so a close click reports the title and
                    // button texts of the ad that was shown.
                    closeImg.setOnClickListener(new CloseButtonListener(activity,asset));
                    appIcon.setRadius((int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8,
                            activity.getResources().getDisplayMetrics()));
                    if (asset.getAdAvatar() != null) {//加载图标图片
                        ImageLoader.displayImage(appIcon,asset.getAdAvatar().getImage(),0,0);

                    }
                    if (asset.getTitle() != null){
                        titleView.setText(asset.getTitle().getText());
                    }else{
                        titleView.setVisibility(View.GONE);

                    }
                    if (asset.getButton() != null){
                        tv.setText(asset.getButton().getText());
                    }
                    activity.initPopupWindow(popView, 32, ViewGroup.LayoutParams.WRAP_CONTENT);

                    activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
                    activity.midPopShown = true;
                }
            });

        }
                else if(RewardedVideoCacheManager.getInstance().adObject instanceof RewardedVideo4AdObject){
                    // This follows the same flow with a third layout, which adds a description
                    // under dec_tv and puts a Video4CloseButtonListener on its close icon.
                    activity.rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            RewardedVideo4AdObject asset = (RewardedVideo4AdObject)RewardedVideoCacheManager.getInstance().adObject;
                            if (activity.popupWindow != null){
                                activity.popupWindow.dismiss();
                                activity.popupWindow = null;

                            }
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            @SuppressLint("InflateParams") View popView = inflater.inflate(com.fenreria.sdk.R.layout.fenreria_rewardvideo_mid_pop3,null);
                            popView.setOnClickListener(activity);
                            RoundImageView appIcon = popView.findViewById(com.fenreria.sdk.R.id.app_icon);
                            TextView titleView = popView.findViewById(com.fenreria.sdk.R.id.title_tv);
                            TextView descView = popView.findViewById(com.fenreria.sdk.R.id.dec_tv);

                            TextView tv = popView.findViewById(com.fenreria.sdk.R.id.down_btn);

                            View closeImg = popView.findViewById(com.fenreria.sdk.R.id.type12_mid_close_icon);
                            closeImg.setOnClickListener(new Video4CloseButtonListener(activity,asset));
                            appIcon.setRadius((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    8,
                                    activity.getResources().getDisplayMetrics()));
                            if (asset.getAdAvatar() != null) {//加载图标图片
                                ImageLoader.displayImage(appIcon,asset.getAdAvatar().getImage(),0,0);
                            }
                            if (asset.getTitle() != null){
                                titleView.setText(asset.getTitle().getText());
                            }else{
                                titleView.setVisibility(View.GONE);

                            }
                            if (asset.getDesc() != null){
                                descView.setText(asset.getDesc().getText());
                            }else{
                                descView.setVisibility(View.GONE);
                            }
                            if (asset.getButton() != null){
                                tv.setText(asset.getButton().getText());
                            }
                            // Passes 0 where the other two popups pass 32.
                            activity.initPopupWindow(popView, 0, ViewGroup.LayoutParams.WRAP_CONTENT);
                            activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
                            activity.midPopShown = true;
                        }
                    });


                }

        }
        }
    }

    /**
     * Returns -1 for a released or missing player and for any exception from getCurrentPosition,
     * such as an IllegalStateException when the player is in an invalid state.
     */
    @Override
    public long getCurrentPosition() {
        if (activity.released){
            return -1;
        }

        try {
            return activity.mediaPlayer == null ? -1 : activity.mediaPlayer.getCurrentPosition();
        } catch (Exception ignore) {
        }
        return -1;
    }

    /**
     * Uses the same -1 convention as getCurrentPosition.
     */
    @Override
    public long getDuration() {
        if (activity.released || activity.mediaPlayer == null){
            return -1;
        }

        try {
            return activity.mediaPlayer.getDuration();
        } catch (Exception e) {
            return -1;
        }

    }
}
