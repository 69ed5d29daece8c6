package adview;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view for one ad unit. */
public class BaseAdView extends FrameLayout {

    public BaseAdView(Context context, String adUnitId) {
        super(context);
    }
}
