/*
 * Defines the Gson-mapped ad material records. An AdAsset pairs a numeric id with its raw JSON
 * data object. Its static nested classes describe typed material shapes: text, tags, sponsors,
 * buttons, icons, images, GIFs, videos, VAST entries and countdowns. The nested classes are plain
 * field holders that take values from the JSON keys named in @SerializedName, or from setters
 * where they exist, and keep Java defaults (null, 0, false) when a key is absent. Image and Images
 * also implement Parcelable so they can pass through an Android Parcel, with Images delegating
 * each element to Image's own parcel format. AdObject subclasses hold these nested types as fields
 * tagged with AdAssetId numbers.
 */
package com.fenreria.sdk.core.bean.asset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 广告素材的类
 *
 */
@SuppressWarnings("unused")
public class AdAsset {

    /**
     * 素材 ID
     */
    @SerializedName("id")
    private int id;

    /**
     * Kept as an untyped Gson JsonObject, so any JSON object under "data" is accepted and held
     * as-is, with no mapping onto the nested classes below.
     */
    @SerializedName("data")
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // String concatenation turns a null data into the text "null"; a present one is printed
        // through JsonObject.toString as its JSON text.
        return "AdAsset(id=" + this.getId() + ", data=" + this.getData() + ")";
    }

    /**
     * Text label with a color string; the color is kept exactly as given, and nothing here parses
     * or checks its format.
     */
    public static class Sponsor {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        public String getColor() {
            return this.color;
        }

        public String getText() {
            return this.text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "AdAsset.Sponsor(text=" + this.getText() + ", color=" + this.getColor() + ")";
        }
    }

    /**
     * Same text and color pair as Sponsor and Text, read from the same JSON keys, but as a
     * separate type, so one cannot be passed where another is expected.
     */
    public static class Tag {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        public String getColor() {
            return this.color;
        }

        public String getText() {
            return this.text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "AdAsset.Tag(text=" + this.getText() + ", color=" + this.getColor() + ")";
        }
    }

    /**
     * Adds a url and an img string to the text and color pair; all four are unchecked strings, and
     * any of them is null when its key is missing.
     */
    public static class AdChoices {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        @SerializedName("url")
        private String url;

        @SerializedName("img")
        private String img;

        public String getColor() {
            return this.color;
        }

        public String getImg() {
            return this.img;
        }

        public String getText() {
            return this.text;
        }

        public String getUrl() {
            return this.url;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "AdAsset.AdChoices(text=" + this.getText() + ", color=" + this.getColor() + ", url=" + this.getUrl() + ", img=" + this.getImg() + ")";
        }
    }

    /**
     * Image URL with width w and height h. It declares only the Parcel constructor, so other code
     * cannot create one with a no-argument new.
     */
    public static class Image  implements Parcelable {

        @SerializedName("url")
        private String url;

        @SerializedName("w")
        private int w;

        @SerializedName("h")
        private int h;

        public String getUrl() {
            return this.url;
        }

        public int getW() {
            return this.w;
        }

        public int getH() {
            return this.h;
        }

        @Override
        public String toString() {
            return "AdAsset.Image(url=" + this.getUrl() + ", w=" + this.getW() + ", h=" + this.getH() + ")";
        }

        /**
         * Reads url, w and h in exactly the order writeToParcel writes them; swapping w and h in
         * only one of the two methods would turn a 300 by 250 image into 250 by 300 after a round
         * trip.
         */
        public Image(Parcel in) {
            this.url = in.readString();
            this.w = in.readInt();
            this.h = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild Image objects, and Images
         * passes it to createTypedArray to rebuild each array element.
         */
        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                // Only allocates the array; its slots stay null until the caller fills them.
                return new Image[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 declares that the parcelled contents hold no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The three values are written with no version or length header, so the reader depends
            // entirely on the field order.
            dest.writeString(url);
            dest.writeInt(w);
            dest.writeInt(h);
        }
    }

    /**
     * Animated image with a cover string, url, width w and height h. autoplay is false when the
     * key is absent, and since there are no setters the values can only be read after mapping.
     */
    public static class Gif {

        /**
         * 是否自动播放 gif
         */
        @SerializedName("autoplay")
        private boolean autoplay;

        @SerializedName("cover")
        private String cover;

        @SerializedName("url")
        private String url;

        @SerializedName("w")
        private int w;

        @SerializedName("h")
        private int h;

        public String getCover() {
            return this.cover;
        }

        public int getH() {
            return this.h;
        }

        public String getUrl() {
            return this.url;
        }

        public int getW() {
            return this.w;
        }

        public boolean isAutoplay() {
            return this.autoplay;
        }

        @Override
        public String toString() {
            return "AdAsset.Gif(autoplay=" + this.isAutoplay() + ", cover=" + this.getCover() + ", url=" + this.getUrl() + ", w=" + this.getW() + ", h=" + this.getH() + ")";
        }
    }

    /**
     * Has the same cover, url, w, h and autoplay fields as Gif plus an integer duration, which is
     * 0 when the key is absent; unlike Gif, every field can be changed through a setter.
     */
    public static class Video {

        @SerializedName("duration")
        private int duration;

        @SerializedName("autoplay")
        private boolean autoplay;

        @SerializedName("cover")
        private String cover;

        @SerializedName("url")
        private String url;

        @SerializedName("w")
        private int w;

        @SerializedName("h")
        private int h;

        public String getCover() {
            return this.cover;
        }

        public int getDuration() {
            return this.duration;
        }

        public int getH() {
            return this.h;
        }

        public String getUrl() {
            return this.url;
        }

        public int getW() {
            return this.w;
        }

        public boolean isAutoplay() {
            return this.autoplay;
        }

        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setW(int w) {
            this.w = w;
        }

        @Override
        public String toString() {
            return "AdAsset.Video(duration=" + this.getDuration() + ", autoplay=" + this.isAutoplay() + ", cover=" + this.getCover() + ", url=" + this.getUrl() + ", w=" + this.getW() + ", h=" + this.getH() + ")";
        }
    }

    /**
     * Wraps an array of Image under the JSON key "images" and parcels it as a typed array, one
     * Image record per element.
     */
    public static class Images  implements Parcelable {

        @SerializedName("images")
        private Image[] images;

        public Image[] getImages() {
            return this.images;
        }

        public Images(Parcel in) {
            // createTypedArray first reads the element count that writeTypedArray wrote, then
            // rebuilds each element through Image.CREATOR; an array that was written as null comes
            // back null.
            images = in.createTypedArray(Image.CREATOR);
        }

        public static final Creator<Images> CREATOR = new Creator<Images>() {
            @Override
            public Images createFromParcel(Parcel in) {
                return new Images(in);
            }

            @Override
            public Images[] newArray(int size) {
                return new Images[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each non-null element goes through Image.writeToParcel behind a presence marker, and
            // a null element is written as a marker alone and read back as null.
            dest.writeTypedArray(images, flags);
        }

        @Override
        public String toString() {
            // deepToString prints each element with Image.toString and prints "null" for a null
            // array, e.g. AdAsset.Images(images=[AdAsset.Image(url=a, w=1, h=2)]).
            return "AdAsset.Images(images=" + Arrays.deepToString(this.getImages()) + ")";
        }
    }

    /**
     * Text with a color; the rewarded video objects use it for both title and desc, which are told
     * apart only by their AdAssetId numbers (1 and 8).
     */
    public static class Text {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        public String getColor() {
            return this.color;
        }

        public String getText() {
            return this.text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "AdAsset.Text(text=" + this.getText() + ", color=" + this.getColor() + ")";
        }
    }

    /**
     * Button label with a color and a stroke string; all three can be changed through setters and
     * none is checked.
     */
    public static class Button {

        @SerializedName("text")
        private String text;

        @SerializedName("color")
        private String color;

        @SerializedName("stroke")
        private String stroke;

        public String getColor() {
            return this.color;
        }

        public String getStroke() {
            return this.stroke;
        }

        public String getText() {
            return this.text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setStroke(String stroke) {
            this.stroke = stroke;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "AdAsset.Button(text=" + this.getText() + ", color=" + this.getColor() + ", stroke=" + this.getStroke() + ")";
        }
    }

    /**
     * Holds a single image string under the JSON key "image"; unlike Image, it carries no width or
     * height.
     */
    public static class Icon {

        @SerializedName("image")
        private String image;

        public String getImage() {
            return this.image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return "AdAsset.Icon(image=" + this.getImage() + ")";
        }
    }

    /**
     * Video entry identified by a vasttag string rather than a url. It has separate autoplay and
     * alwaysAutoplay flags, both false when their keys are absent; they are stored independently,
     * and nothing here makes one imply the other.
     */
    public static class Vast {

        @SerializedName("duration")
        private int duration;

        /**
         * 是否自动播放
         */
        @SerializedName("autoplay")
        private boolean autoplay;

        /**
         * 是否总是自动播放
         */
        @SerializedName("always_autoplay")
        private boolean alwaysAutoplay;

        @SerializedName("cover")
        private String cover;

        @SerializedName("w")
        private int w;

        @SerializedName("h")
        private int h;

        @SerializedName("vasttag")
        private String vasttag;

        public String getCover() {
            return this.cover;
        }

        public int getDuration() {
            return this.duration;
        }

        public int getH() {
            return this.h;
        }

        public String getVasttag() {
            return this.vasttag;
        }

        public int getW() {
            return this.w;
        }

        public boolean isAlwaysAutoplay() {
            return this.alwaysAutoplay;
        }

        public boolean isAutoplay() {
            return this.autoplay;
        }

        public void setAlwaysAutoplay(boolean alwaysAutoplay) {
            this.alwaysAutoplay = alwaysAutoplay;
        }

        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setVasttag(String vasttag) {
            this.vasttag = vasttag;
        }

        public void setW(int w) {
            this.w = w;
        }

        @Override
        public String toString() {
            return "AdAsset.Vast(duration=" + this.getDuration() + ", autoplay=" + this.isAutoplay() + ", alwaysAutoplay=" + this.isAlwaysAutoplay() + ", cover=" + this.getCover() + ", w=" + this.getW() + ", h=" + this.getH() + ", vasttag=" + this.getVasttag() + ")";
        }
    }

    /**
     * Holds one integer from the JSON key "interval", which stays 0 when the key is absent.
     */
    public static class TimeCount {

        @SerializedName("interval")
        private int interval;

        public int getInterval() {
            return this.interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        @Override
        public String toString() {
            return "AdAsset.TimeCount(interval=" + this.getInterval() + ")";
        }
    }
}
