package com.torrono.sdk.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;

/** The ad's info corner, placed over an ad view and bound to its ad: a small "AD" label. */
public class AdInfoView extends FrameLayout {
    public AdContent content;
    public String adType;

    public AdInfoView(Context context) {
        super(context);
        // Fixed ids, so a layout can find the corner and its label; keep them unique within one ad
        // view.
        setId(R.id.flat_ad_info);
        TextView label = new TextView(context);
        label.setId(R.id.flat_tv_info);
        label.setText(R.string.flat_ad);
        label.setTextSize(10);
        label.setTextColor(getResources().getColor(R.color.flat_on_button));
        label.setBackgroundColor(getResources().getColor(R.color.flat_text));
        addView(label);
    }

    /**
     * This only stores the ad; nothing is redrawn.
     */
    public void bindAd(AdContent content, String adType) {
        this.content = content;
        this.adType = adType;
    }
}
