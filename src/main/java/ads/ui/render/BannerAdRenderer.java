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
import ad.sdk.core.IconReporter;

/**
 * Forwards each AdListener callback to bannerListener when one is set, and on load success binds
 * adData into bannerView. adData must be set before onAdLoadSuc runs, because it is read without a
 * null check.
 */
public class BannerAdRenderer implements AdListener {

    public final BannerAdView bannerView;
    public final Context context;

    public String slotId;

    public BannerAdListener bannerListener;

    public BannerAdRenderer(Context ctx, BannerAdView view) {
        this.bannerView = view;
        this.context = ctx;
    }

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

        // The listener hears of success before any binding, so it runs while the view still shows
        // the previous state.
        if (bannerListener != null)
        {
            bannerListener.onAdLoadSuc();
        }

        // Update BannerAdView with ad data
        bannerView.ވ = adData.content;

        // Bind the info view
        AdInfoView infoView = bannerView.މ.findViewById(R.id.flat_ad_info);
        infoView.֏(bannerView.ވ, "banner");
        TextView tvInfo = infoView.findViewById(R.id.flat_tv_info);

        // Populate assets
        bannerView.ނ();
        bannerView.ށ.setVisibility(View.VISIBLE);
        bannerView.ނ.setVisibility(View.GONE);
        // A null show_type throws here. The html path skips text, image and button binding, and
        // logs no impression.
        if (bannerView.ވ.show_type.equals("html")) {
            bannerView.֏(bannerView.ވ.html);
        } else {
            AdContent adContent = bannerView.ވ;
            // Title
            if (bannerView.ރ != null)
            {
                // A null title leaves the existing text in place.
                if (adContent.title != null) bannerView.ރ.setText(adContent.title);
            }
            // Body
            if (bannerView.ބ != null)
            {
                // A null or empty desc leaves the existing text in place.
                if (!TextUtils.isEmpty(adContent.desc)) bannerView.ބ.setText(adContent.desc);
            }

            // Get assets
            BitmapPair pair = IconReporter.imageCache.get(adContent.req_id);

            // Images
            if (pair != null) {
                // Images come from a cache keyed by req_id. On a miss, both image views keep
                // whatever they showed before.
                if (bannerView.ކ != null) bannerView.ކ.setImageBitmap(pair.thumbnail);
                if (bannerView.އ != null) bannerView.އ.setImageBitmap(pair.image);
            }
            // Button text
            if (bannerView.ޅ != null)
            {
                // The button is hidden when its text is null or empty, so it never shows a label
                // left over from an earlier ad.
                if (!TextUtils.isEmpty(adContent.ad_btn))
                {
                    bannerView.ޅ.setVisibility(View.VISIBLE);
                    bannerView.ޅ.setText(adContent.ad_btn);
                } else {
                    bannerView.ޅ.setVisibility(View.GONE);
                }
            }

            AdTracker.logImageLoadSuccess(bannerView.getContext(), adContent, "banner");
        }

        bannerView.ފ();

        bannerView.ބ();
    }

}
