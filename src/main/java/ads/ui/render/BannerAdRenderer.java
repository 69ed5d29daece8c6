/*
 * Turns the load and interaction callbacks of a banner ad into updates on a BannerAdView. Each
 * AdListener event is passed to an optional BannerAdListener. On a successful load, the view is
 * also filled from adData. HTML content goes through showPage. Other content fills the title,
 * description, icon and cover images from the shared image cache keyed by request id, and the
 * button. relayout and then reportShown run for both kinds.
 */
package ads.ui.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrono.sdk.R;
import com.torrono.sdk.callback.AdListener;
import com.torrono.sdk.callback.BannerAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;
import com.torrono.sdk.ui.view.AdInfoView;
import com.torrono.sdk.ui.view.BannerAdView;

import app.ad.model.BitmapPair;
import ads.sdk.core.model.AdDataHolder;
import ad.sdk.core.AdTracker;
import ad.sdk.core.AdImageLoader;

public class BannerAdRenderer implements AdListener {

    public final BannerAdView bannerView;
    public final Context context;

    public String slotId;

    public BannerAdListener bannerListener;

    public BannerAdRenderer(Context ctx, BannerAdView view) {
        this.bannerView = view;
        this.context = ctx;
    }

    /**
     * Must be set before onAdLoadSuc runs, because that method reads adData.content without a null
     * check.
     */
    public AdDataHolder adData;


    @Override
    public void onAdClick() {
        if (bannerListener != null)
        {
            bannerListener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        if (bannerListener != null)
        {
            bannerListener.onAdClose();
        }
    }

    @Override
    public void onAdExposure() {
        if (bannerListener != null)
        {
            bannerListener.onAdExposure();
        }
    }

    @Override
    public void onAdLoadFail(ErrorCode errorCode) {
        if (bannerListener != null)
        {
            bannerListener.onAdLoadFail(errorCode);
        }
    }


    @Override
    public void onAdLoadSuc() {

        // The external listener hears of success before any asset is bound, so it runs while the
        // view still shows its earlier state.
        if (bannerListener != null)
        {
            bannerListener.onAdLoadSuc();
        }

        // Update BannerAdView with ad data
        bannerView.content = adData.content;

        // Bind the info view
        AdInfoView infoView = bannerView.frame.findViewById(R.id.flat_ad_info);
        infoView.bindAd(bannerView.content, "banner");
        TextView tvInfo = infoView.findViewById(R.id.flat_tv_info);

        // Populate assets
        bannerView.clearPage();
        // The view is reset to the native row, with the page container hidden, before the
        // show_type branch; the HTML branch leaves the rest to showPage.
        bannerView.row.setVisibility(View.VISIBLE);
        bannerView.pageContainer.setVisibility(View.GONE);
        // equals is called on show_type itself, so show_type must be non-null.
        if (bannerView.content.show_type.equals("html")) {
            bannerView.showPage(bannerView.content.html);
        } else {
            AdContent adContent = bannerView.content;
            // Title
            if (bannerView.titleView != null)
            {
                // The title is only null-checked, so an empty title still clears the text. The
                // description below needs TextUtils.isEmpty to be false, so both null and "" keep
                // the old text.
                if (adContent.title != null) bannerView.titleView.setText(adContent.title);
            }
            // Body
            if (bannerView.descView != null)
            {
                if (!TextUtils.isEmpty(adContent.desc)) bannerView.descView.setText(adContent.desc);
            }

            // Get assets
            BitmapPair pair = AdImageLoader.imageCache.get(adContent.req_id);

            // Images
            if (pair != null) {
                // Images come only from a pair already cached under req_id. With no pair, the icon
                // and cover views are left untouched.
                if (bannerView.iconView != null) bannerView.iconView.setImageBitmap(pair.thumbnail);
                if (bannerView.coverView != null) bannerView.coverView.setImageBitmap(pair.image);
            }
            // Button text
            if (bannerView.buttonView != null)
            {
                // A null or empty ad_btn hides the button instead of showing blank text.
                if (!TextUtils.isEmpty(adContent.ad_btn))
                {
                    bannerView.buttonView.setVisibility(View.VISIBLE);
                    bannerView.buttonView.setText(adContent.ad_btn);
                } else {
                    bannerView.buttonView.setVisibility(View.GONE);
                }
            }

            // Logged in every non-HTML load, whether or not a cached image pair was found.
            AdTracker.logImageLoadSuccess(bannerView.getContext(), adContent, "banner");
        }

        bannerView.relayout();

        bannerView.reportShown();
    }

}
