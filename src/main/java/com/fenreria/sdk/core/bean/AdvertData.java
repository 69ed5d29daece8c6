/*
 * Holds one advert parsed by Gson from JSON, with nested impression-tracker, display-config and
 * app-extension records, and carries the same data between Android components as a Parcelable.
 * Gson fills the annotated fields by their JSON keys. adObject is transient, so JSON never sets it
 * and it has to be attached with setAdObject, yet it does travel through the parcel. writeToParcel
 * and the Parcel constructor handle the fields in one fixed order, and SspAdvert repeats that
 * order, so a field added or moved must change every reader and writer together.
 */
package com.fenreria.sdk.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenreria.sdk.core.bean.asset.AdObject;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

@SuppressWarnings("unused")
public class AdvertData implements Parcelable {

    @SerializedName("impid")
    public String impid;

    @SerializedName("styleid")
    public String styleId;

    @SerializedName("type")
    public String type;

    @SerializedName("order_id")
    public String orderId;

    @SerializedName("sid")
    public String sid;

    @SerializedName("crid")
    public String crid;

    @SerializedName("click_id")
    public String clickId;

    @SerializedName("source")
    public String source;

    @SerializedName("bill_type")
    public String billType;

    @SerializedName("landing_page_version")
    public long landingPageVersion;

    /**
     * Kept as a Gson tree rather than a typed class, so any shape of extra data survives parsing.
     * Parcel cannot hold it directly, so it is carried as JSON text.
     */
    @SerializedName("extra")
    public JsonObject extra;

    /**
     * Each tracker carries its own thresholds and URL list, so one advert can report impressions
     * under several rules.
     */
    @SerializedName("imptrackers")
    public AdImpTracker[] imptrackers;

    @SerializedName("clicktrackers")
    public String[] clickTrackers;

    @SerializedName("config")
    public AdConfig config;

    @SerializedName("app_ext")
    public AppExt appExt;

    /**
     * Transient keeps Gson from reading or writing it, but the parcel methods still include it.
     */
    public transient AdObject adObject;

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public long getLandingPageVersion() {
        return landingPageVersion;
    }

    public void setLandingPageVersion(long landingPageVersion) {
        this.landingPageVersion = landingPageVersion;
    }

    public JsonObject getExtra() {
        return extra;
    }

    public void setExtra(JsonObject extra) {
        this.extra = extra;
    }

    public AdImpTracker[] getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(AdImpTracker[] imptrackers) {
        this.imptrackers = imptrackers;
    }

    public String[] getClickTrackers() {
        return clickTrackers;
    }

    public void setClickTrackers(String[] clickTrackers) {
        this.clickTrackers = clickTrackers;
    }

    public AdConfig getConfig() {
        return config;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public AppExt getAppExt() {
        return appExt;
    }

    public void setAppExt(AppExt appExt) {
        this.appExt = appExt;
    }

    public AdObject getAdObject() {
        return adObject;
    }

    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
    }

    /**
     * The base rule accepts every instance. SspAdvert narrows it and calls this after its own
     * checks, so a change here also changes SspAdvert's result.
     */
    public boolean isStructValid() {
        return true;
    }

    @Override
    public String toString() {
        // Arrays.deepToString prints null arrays as "null" and lists elements through their own
        // toString. AdConfig and AppExt do not override toString, so they print the default
        // class-and-hash form.
        return "AdvertData(impid=" + this.getImpid() + ", styleId=" + this.getStyleId() + ", type=" + this.getType() + ", orderId=" + this.getOrderId() + ", sid=" + this.getSid() + ", crid=" + this.getCrid() + ", clickId=" + this.getClickId() + ", source=" + this.getSource() + ", billType=" + this.getBillType() + ", landingPageVersion=" + this.getLandingPageVersion() + ", extra=" + this.getExtra() + ", imptrackers=" + Arrays.deepToString(this.getImptrackers()) + ", clickTrackers=" + Arrays.deepToString(this.getClickTrackers()) + ", config=" + this.getConfig() + ", appExt=" + this.getAppExt() + ", adObject=" + this.getAdObject() + ")";
    }

    public AdvertData() {

    }

    /**
     * Shallow copy: arrays, the JsonObject and nested records are shared with the source, so
     * changing one instance's tracker array changes the other's. A null argument leaves every
     * field at its default, null or 0.
     */
    public AdvertData(AdvertData data) {
        if (data != null) {
            this.adObject = data.adObject;
            this.impid = data.impid;
            this.styleId = data.styleId;
            this.type = data.type;
            this.orderId = data.orderId;
            this.sid = data.sid;
            this.crid = data.crid;
            this.clickId = data.clickId;
            this.source = data.source;
            this.billType = data.billType;
            this.landingPageVersion = data.landingPageVersion;
            this.extra = data.extra;
            this.imptrackers = data.imptrackers;
            this.clickTrackers = data.clickTrackers;
            this.config = data.config;
            this.appExt = data.appExt;
        }
    }

    /**
     * Reads must mirror writeToParcel step for step; a single mismatch shifts every later value.
     * For example, if extra was written as null, readString returns null and extra stays null
     * instead of being parsed.
     */
    public AdvertData(Parcel in) {
        impid = in.readString();
        styleId = in.readString();
        type = in.readString();
        orderId = in.readString();
        sid = in.readString();
        crid = in.readString();
        clickId = in.readString();
        source = in.readString();
        billType = in.readString();
        landingPageVersion = in.readLong();
        String string = in.readString();
        if (string != null) {
            // A fresh Gson instance is built on every unparcel to turn the stored text back into a
            // JsonObject.
            extra = new GsonBuilder().create().fromJson(string, JsonObject.class);
        }
        // Returns null when a null array was written, so a missing tracker list stays null rather
        // than empty.
        imptrackers = in.createTypedArray(AdImpTracker.CREATOR);
        clickTrackers = in.createStringArray();
        // The class loader lets readParcelable find the nested type's CREATOR. Each nested value
        // may be null if null was written.
        config = in.readParcelable(AdConfig.class.getClassLoader());
        appExt = in.readParcelable(AppExt.class.getClassLoader());
        adObject = in.readParcelable(AdObject.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(impid);
        dest.writeString(styleId);
        dest.writeString(type);
        dest.writeString(orderId);
        dest.writeString(sid);
        dest.writeString(crid);
        dest.writeString(clickId);
        dest.writeString(source);
        dest.writeString(billType);
        dest.writeLong(landingPageVersion);
        // JsonObject.toString gives compact JSON that the Parcel constructor parses back. Null is
        // written as is, so the reader can tell "absent" apart from "empty object".
        dest.writeString(extra != null ? extra.toString() : null);
        dest.writeTypedArray(imptrackers, flags);
        dest.writeStringArray(clickTrackers);
        dest.writeParcelable(config, flags);
        dest.writeParcelable(appExt, flags);
        dest.writeParcelable(adObject, flags);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android calls this to rebuild AdvertData from a parcel, through the Parcel constructor, and
     * to size typed arrays.
     */
    public static final Creator<AdvertData> CREATOR = new Creator<AdvertData>() {
        @Override
        public AdvertData createFromParcel(Parcel in) {
            return new AdvertData(in);
        }

        @Override
        public AdvertData[] newArray(int size) {
            return new AdvertData[size];
        }
    };

    /**
     * One impression-tracking rule: a float rate, two int times and a URL array. The parcel order
     * is float, int, int, string array, and the constructor below reads them in that same order.
     */
    public static class AdImpTracker implements Parcelable {

        @SerializedName("imp_min_rate")
        private float impMinRate;

        @SerializedName("imp_min_time")
        private int impMinTime;

        @SerializedName("imp_dup_time")
        private int impDupTime;

        @SerializedName("urls")
        private String[] urls;

        public float getImpMinRate() {
            return impMinRate;
        }

        public void setImpMinRate(float impMinRate) {
            this.impMinRate = impMinRate;
        }

        public int getImpMinTime() {
            return impMinTime;
        }

        public void setImpMinTime(int impMinTime) {
            this.impMinTime = impMinTime;
        }

        public int getImpDupTime() {
            return impDupTime;
        }

        public void setImpDupTime(int impDupTime) {
            this.impDupTime = impDupTime;
        }

        public String[] getUrls() {
            return urls;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
        }

        @Override
        public String toString() {
            return "AdvertData.AdImpTracker(impMinRate=" + this.getImpMinRate() + ", impMinTime=" + this.getImpMinTime() + ", impDupTime=" + this.getImpDupTime() + ", urls=" + Arrays.deepToString(this.getUrls()) + ")";
        }

        public AdImpTracker() {

        }

        /**
         * Field order must match writeToParcel exactly. urls comes back as null if a null array
         * was written.
         */
        public AdImpTracker(Parcel in) {
            impMinRate = in.readFloat();
            impMinTime = in.readInt();
            impDupTime = in.readInt();
            urls = in.createStringArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(impMinRate);
            dest.writeInt(impMinTime);
            dest.writeInt(impDupTime);
            dest.writeStringArray(urls);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by AdvertData's createTypedArray and writeTypedArray to rebuild each tracker.
         */
        public static final Creator<AdImpTracker> CREATOR = new Creator<AdImpTracker>() {
            @Override
            public AdImpTracker createFromParcel(Parcel in) {
                return new AdImpTracker(in);
            }

            @Override
            public AdImpTracker[] newArray(int size) {
                return new AdImpTracker[size];
            }
        };
    }

    /**
     * App details of three strings with getters only. Values come from Gson or from the parcel,
     * never from setters.
     */
    public static class AppExt implements Parcelable {

        @SerializedName("bundle")
        private String bundle;

        @SerializedName("app_name")
        private String appName;

        @SerializedName("icon")
        private String icon;

        public String getBundle() {
            return bundle;
        }

        public String getAppName() {
            return appName;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Reads bundle, app name and icon in the order writeToParcel writes them.
         */
        public AppExt(Parcel in) {
            bundle = in.readString();
            appName = in.readString();
            icon = in.readString();
        }

        public AppExt() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bundle);
            dest.writeString(appName);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AppExt> CREATOR = new Creator<AppExt>() {
            @Override
            public AppExt createFromParcel(Parcel in) {
                return new AppExt(in);
            }

            @Override
            public AppExt[] newArray(int size) {
                return new AppExt[size];
            }
        };
    }

    /**
     * Display settings with a single int. Gson sets showTime by reflection, and the parcel carries
     * it as one int.
     */
    public static class AdConfig implements Parcelable {
        @SerializedName("show_time")
        private int showTime;

        public AdConfig(Parcel in) {
            showTime = in.readInt();
        }

        public AdConfig() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(showTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets readParcelable in AdvertData and SspAdvert rebuild the config.
         */
        public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
            @Override
            public AdConfig createFromParcel(Parcel in) {
                return new AdConfig(in);
            }

            @Override
            public AdConfig[] newArray(int size) {
                return new AdConfig[size];
            }
        };

        /**
         * Returns 0 when the JSON had no show_time key or the no-arg constructor was used.
         */
        public int getShowTime() {
            return showTime;
        }
    }

}
