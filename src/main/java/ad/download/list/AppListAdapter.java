/*
 * Shows a list of app ads as icons and reports load, impression and click events for each. Binding
 * a row starts a background thread that prepares the icon and then posts back to the row's view,
 * where Glide shows it and the load time is logged. Impressions are sent once per ad through the
 * reported set. A tap hands the ad to AdClickHandler as a non-splash click and then reports the
 * click.
 */
package ad.download.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torrono.sdk.R;
import com.torrono.sdk.response.AdContent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adsdk.core.internal.common.AdTracker;
import adsdk.core.internal.common.AdImageLoader;
import adsdk.core.internal.common.ImpressionTracker;
import ad.click.AdClickHandler;
import adsdk.core.internal.util.AdUtils;

public class AppListAdapter extends RecyclerView.Adapter {

    public final List<AdContent> ads;
    public final Context context;
    /** The ads whose impression was reported: a row bound again does not report it twice. */
    public final Set<AdContent> reported = new HashSet<>();

    public AppListAdapter(Context context, List<AdContent> ads) {
        this.context = context;
        this.ads = ads;
    }

    private void onAdClick(AdContent content, View v) {
        // Creative type is fixed at "0" and isSplash is false, so APK links are downloaded and web
        // links opened directly, with no listener.
        new AdClickHandler(context, "0", content.ad_type).handleClick(content, null, false);
        ImpressionTracker.reportClick(content);
    }

    private void loadIcon(AdContent content, IconViewHolder iconViewHolder) {
        if (content.icon != null) {
            new AdImageLoader().loadImage(content.icon, content, content.ad_type);
        }
        // Posting moves reportIcon onto the main thread, where Glide and view updates must run,
        // after the background loading above.
        iconViewHolder.itemView.post(() -> reportIcon(content, iconViewHolder));
    }

    private void reportIcon(AdContent content, IconViewHolder iconViewHolder) {
        if (content.icon != null) {
            Glide.with(context).load(content.icon.url).into(iconViewHolder.icon);
        }

        String adType = content.ad_type;
        // Milliseconds since content.start, so an ad that started loading 850 ms ago logs "850".
        String time = String.valueOf(System.currentTimeMillis() - content.start);

        // Without an icon, size and gif flag are logged as empty strings; a 120 by 80 GIF gives
        // "120*80" and "true".
        String size = "";
        String isGif = "";
        if (content.icon != null) {
            size = content.icon.w + "*" + content.icon.h;
            isGif = content.icon.url.contains(".gif") ? "true" : "false";
        }
        AdTracker.logLoadSuccess(content, size, time, context, isGif, adType);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.flat_item_more_app, parent, false));
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates IconViewHolder.
        onBindViewHolder((IconViewHolder) viewHolder, position);
    }

    public void onBindViewHolder(@NonNull IconViewHolder iconViewHolder,
                                 int position) {
        AdContent content = ads.get(position);

        // A new thread is started on every bind, including rebinds of a recycled row.
        new Thread(() -> loadIcon(content, iconViewHolder)).start();
        iconViewHolder.icon.setOnClickListener(v -> onAdClick(content, v));

        // add only runs for ads with impression trackers, so an ad without them is never logged as
        // an impression; for a repeat, add returns false and nothing is sent.
        if (!AdUtils.isEmpty(content.imp_trackers) && reported.add(content)) {
            ImpressionTracker.reportImpressions(content.imp_trackers);
            AdTracker.logImpression(content, context, content.ad_type, "0");
        }
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.flat_icon);
        }
    }
}
