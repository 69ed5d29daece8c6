package com.torrono.sdk.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.torrono.sdk.response.AdContent;

/** The ad's info corner, placed over an ad view and bound to its ad. */
public class AdInfoView extends FrameLayout {
    public AdContent content;
    public String adType;

    public AdInfoView(Context context) {
        super(context);
    }

    public void bindAd(AdContent content, String adType) {
        this.content = content;
        this.adType = adType;
    }
}
