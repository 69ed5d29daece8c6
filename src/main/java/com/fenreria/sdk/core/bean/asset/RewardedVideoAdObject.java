/*
 * Rewarded-video ad object with five typed asset fields on top of AdObject's assets and link: a
 * Text title and desc, a Button, a Video and a TimeCount, tagged with AdAssetId numbers 1, 8, 3, 6
 * and 22. Unlike the numbered rewarded objects, it has no Icon avatar tagged 17. It does not name
 * Parcelable itself but inherits it from AdObject, whose parcel methods carry only the link.
 */
package com.fenreria.sdk.core.bean.asset;

import com.fenreria.sdk.core.annotation.AdAssetId;

/**
 * 激励视频素材对象
 *
 */
@SuppressWarnings("unused")
public class RewardedVideoAdObject extends AdObject {

    /**
     * Shares the Text type with desc, so AdAssetId 1 versus 8 is what separates them.
     */
    @AdAssetId(id = 1)
    private AdAsset.Text title;

    @AdAssetId(id = 3)
    private AdAsset.Button button;

    @AdAssetId(id = 8)
    private AdAsset.Text desc;

    @AdAssetId(id = 6)
    private AdAsset.Video video;

    @AdAssetId(id = 22)
    private AdAsset.TimeCount timeCount;

    public AdAsset.Button getButton() {
        return this.button;
    }

    public AdAsset.Text getDesc() {
        return this.desc;
    }

    public AdAsset.TimeCount getTimeCount() {
        return this.timeCount;
    }

    public AdAsset.Text getTitle() {
        return this.title;
    }

    public AdAsset.Video getVideo() {
        return this.video;
    }

    public void setButton(AdAsset.Button button) {
        this.button = button;
    }

    public void setDesc(AdAsset.Text desc) {
        this.desc = desc;
    }

    public void setTimeCount(AdAsset.TimeCount timeCount) {
        this.timeCount = timeCount;
    }

    public void setTitle(AdAsset.Text title) {
        this.title = title;
    }

    public void setVideo(AdAsset.Video video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // Prints only the five declared fields, not the inherited assets or link.
        return "RewardedVideoAdObject(title="
                + this.getTitle()
                + ", button="
                + this.getButton()
                + ", desc="
                + this.getDesc()
                + ", video="
                + this.getVideo()
                + ", timeCount="
                + this.getTimeCount()
                + ")";
    }
}
