/*
 * Gson model whose ad field maps the JSON key "Ad" and starts non-null.
 */
package app.ad.model;

import com.google.gson.annotations.SerializedName;

public class Vast {
    @SerializedName("Ad")
    public VastAd ad = new VastAd();
}
