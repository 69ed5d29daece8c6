/*
 * Rewarded-video ad object carrying six typed asset fields in addition to AdObject's assets and
 * link, with the same layout as the other numbered rewarded objects: Text title and desc tagged 1
 * and 8, Button 3, Video 6, TimeCount 22 and Icon avatar 17. The fields are plain references with
 * getters and setters and no checks, so a null argument is stored as given. Parceling is inherited
 * unchanged from AdObject, which writes the link alone, so these fields are not restored from a
 * Parcel.
 */
package com.fenreria.sdk.core.bean.asset;

import android.os.Parcelable;

import com.fenreria.sdk.core.annotation.AdAssetId;

/**
 * 激励视频-4 类型素材对象
 *
 */
@SuppressWarnings("unused")
public class RewardedVideo4AdObject extends AdObject  implements Parcelable {

    /**
     * title and desc are both Text; their AdAssetId numbers, 1 and 8, are the only distinction.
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

    /** 广告的头像 */
    @AdAssetId(id = 17)
    private AdAsset.Icon adAvatar;

    public AdAsset.Icon getAdAvatar() {
        return this.adAvatar;
    }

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

    public void setAdAvatar(AdAsset.Icon adAvatar) {
        this.adAvatar = adAvatar;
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
        // Prints the six declared fields only; the inherited assets and link do not appear.
        return "RewardedVideo4AdObject(title="
                + this.getTitle()
                + ", button="
                + this.getButton()
                + ", desc="
                + this.getDesc()
                + ", video="
                + this.getVideo()
                + ", timeCount="
                + this.getTimeCount()
                + ", adAvatar="
                + this.getAdAvatar()
                + ")";
    }
}
