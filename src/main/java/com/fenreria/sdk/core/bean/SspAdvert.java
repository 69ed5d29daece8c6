/*
 * Specialises AdvertData for adverts tagged "ssp", whose validity depends on an attached AdObject.
 * It is built by wrapping an existing AdvertData, which copies every field and then forces the
 * type, or by unparcelling. Its own parcel methods repeat the base field order so both classes
 * stay readable by either side. Its own CREATOR means a parcelled SspAdvert comes back as an
 * SspAdvert.
 */
package com.fenreria.sdk.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenreria.sdk.core.bean.asset.AdObject;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class SspAdvert extends AdvertData implements Parcelable {

    /**
     * The copied type is overwritten: a source with type "x" yields "ssp".
     */
    public SspAdvert(AdvertData data) {
        super(data);
        this.setType("ssp");
    }

    /**
     * The null check comes first so adObject.isStructValid cannot throw; only then is the base
     * rule consulted.
     */
    @Override
    public boolean isStructValid() {
        if (adObject == null) {
            return false;
        }
        if (!adObject.isStructValid()) {
            return false;
        }
        return super.isStructValid();
    }

    public SspAdvert() {

    }

    /**
     * Does not delegate to AdvertData(Parcel); the implicit no-arg super runs, then this repeats
     * the same read sequence, which must match writeToParcel here and in the base.
     */
    public SspAdvert(Parcel in) {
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
            extra = new GsonBuilder().create().fromJson(string, JsonObject.class);
        }
        imptrackers = in.createTypedArray(AdImpTracker.CREATOR);
        clickTrackers = in.createStringArray();
        config = in.readParcelable(AdvertData.AdConfig.class.getClassLoader());
        appExt = in.readParcelable(AdvertData.AppExt.class.getClassLoader());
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
        dest.writeString(extra != null ? extra.toString() : null);
        dest.writeTypedArray(imptrackers, flags);
        dest.writeStringArray(clickTrackers);
        dest.writeParcelable(config, flags);
        dest.writeParcelable(appExt, flags);
        dest.writeParcelable(adObject, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds the CREATOR on the concrete class it wrote, so this one is what rebuilds an
     * SspAdvert.
     */
    public static final Creator<SspAdvert> CREATOR = new Creator<SspAdvert>() {
        @Override
        public SspAdvert createFromParcel(Parcel in) {
            return new SspAdvert(in);
        }

        @Override
        public SspAdvert[] newArray(int size) {
            return new SspAdvert[size];
        }
    };

}
