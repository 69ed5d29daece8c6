package icon;

import android.content.Context;

/** The click limits of Torrono's icon ads: as OkSpin's. */
public class TorroNoIconAd extends OkSpinIconAd {

    /**
     * Inherits x and y at -1 until the config sets them.
     */
    public TorroNoIconAd(Context context, String unitId) {
        super(context, unitId);
    }
}
