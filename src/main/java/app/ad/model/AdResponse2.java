package app.ad.model;

import com.google.gson.annotations.SerializedName;

public class AdResponse2 {
    @SerializedName("Ad")
    public AdWrapper wrapper = new AdWrapper();
}
