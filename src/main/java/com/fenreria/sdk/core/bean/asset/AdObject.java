/*
 * Root ad record read from JSON: an array of AdAsset entries plus an AdLink that says where a
 * click leads and how it opens. AdLink carries the landing type, open type, trusted and analytic
 * flags, a market URL and an optional AdCheckInstall holding a package name, timeout and freq.
 * AdObject, AdLink and AdCheckInstall each implement Parcelable and nest in that order: AdObject
 * writes its link, and the link writes its checkInstall. Only the link crosses a Parcel; the
 * assets array is never written, so an AdObject rebuilt from a Parcel has null assets.
 */
package com.fenreria.sdk.core.bean.asset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

/** Ad 广告对象的根对象 */
@SuppressWarnings("unused")
public class AdObject  implements Parcelable {

    /**
     * 素材列表
     */
    @SerializedName("assets")
    private AdAsset[] assets;

    /**
     * 点击行为配置
     */
    @SerializedName("link")
    private AdLink link;

    /**
     * Describes what a click does. The constants below name the known landingType and openType
     * values, but both fields accept any int from JSON; an absent landingtype leaves 0, which
     * matches none of the landing constants.
     */
    public static class AdLink  implements Parcelable {

        /**
         * 点击 URL
         */
        @SerializedName("url")
        private String url;

        /**
         * 落地页类型 1：H5 2：应用的启动连接 3：应用下载地址
         */
        @SerializedName("landingtype")
        private int landingType;

        /**
         * 是否为信任的安全链接
         */
        @SerializedName("trusted")
        private boolean trusted;

        /**
         * 落地页类型：1 H5
         */
        public static final int LANDING_TYPE_H5 = 1;
        /**
         * 落地页类型：2 app 跳转链接
         */
        public static final int LANDING_TYPE_APP_TIME = 2;
        /**
         * 落地页类型：3 应用下载地址
         */
        public static final int LANDING_TYPE_DOWNLOAD = 3;

        /**
         * 点击后校验应用是否安装成功的配置
         */
        @SerializedName("check_install")
        private AdCheckInstall checkInstall;

        /**
         * 是否上报三方类型链接
         */
        @SerializedName("analytic")
        private boolean analytic = true;

        /**
         * 应用商店 URL 地址 如：market://details?id=com.android.vending
         */
        @SerializedName("market_url")
        private String marketUrl;

        /**
         * 打开方式 0:浏览器 1:内置 webview；2:应用商店
         */
        @SerializedName("open_type")
        private int openType;

        /**
         * Chrome tab
         */
        public static final int OPEN_TYPE_CHORME_TABS = 0;
        /**
         * WebView
         */
        public static final int OPEN_TYPE_WEBVIEW = 1;

        /**
         * App Store
         */
        public static final int OPEN_TYPE_APP_MARKET = 2;

        /**
         * Retained only in source, so it leaves nothing at runtime; it declares no members and
         * names no values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LandingType {}

        public AdCheckInstall getCheckInstall() {
            return this.checkInstall;
        }

        public int getLandingType() {
            return this.landingType;
        }

        public String getMarketUrl() {
            return this.marketUrl;
        }

        public int getOpenType() {
            return this.openType;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isAnalytic() {
            return analytic;
        }

        public boolean isTrusted() {
            return this.trusted;
        }

        /**
         * No-arg constructor, so Gson runs the field initializers and an absent analytic stays true.
         */
        public AdLink() {
        }

        /**
         * Reads the seven fields in the same order writeToParcel writes them; booleans travel as
         * one byte, and any nonzero byte reads as true.
         */
        public AdLink(Parcel in) {
            this.url = in.readString();
            this.landingType = in.readInt();
            this.trusted = in.readByte() != 0;
            // Passing AdCheckInstall's class loader lets the Parcel find that class while
            // unmarshalling; a checkInstall written as null comes back null.
            this.checkInstall = in.readParcelable(AdLink.AdCheckInstall.class.getClassLoader());
            // The field initializer has already set analytic to true before this line runs, but
            // the parcelled byte replaces it, so a false value survives the round trip.
            this.analytic = in.readByte() != 0;
            this.marketUrl = in.readString();
            this.openType = in.readInt();
        }

        public static final Creator<AdLink> CREATOR = new Creator<AdLink>() {
            @Override
            public AdLink createFromParcel(Parcel in) {
                return new AdLink(in);
            }

            @Override
            public AdLink[] newArray(int size) {
                return new AdLink[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(landingType);
            // Encodes true as 1 and false as 0, matching the != 0 test on read.
            dest.writeByte((byte) (trusted ? 1 : 0));
            // Writes the nested object in place between trusted and analytic, so the constructor
            // must call readParcelable at the same position.
            dest.writeParcelable(checkInstall, flags);
            dest.writeByte((byte) (analytic ? 1 : 0));
            dest.writeString(marketUrl);
            dest.writeInt(openType);
        }

        /**
         * Install check to run after a click: packageName, timeout and freq, each null or 0 when
         * absent from JSON. It declares only the Parcel constructor.
         */
        public static class AdCheckInstall  implements Parcelable {

            /**
             * 点击后，校验的应用包名
             */
            @SerializedName("package_name")
            private String packageName;

            /**
             * 点击后，返回应用等待的最大时长
             */
            @SerializedName("timeout")
            private int timeout;

            @SerializedName("freq")
            private int freq;

            public int getFreq() {
                return this.freq;
            }

            public String getPackageName() {
                return this.packageName;
            }

            public int getTimeout() {
                return this.timeout;
            }

            public void setFreq(int freq) {
                this.freq = freq;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
            }

            public void setTimeout(int timeout) {
                this.timeout = timeout;
            }

            /**
             * Reads packageName, timeout and freq in the order writeToParcel writes them; swapping
             * the two ints in only one method would exchange them, so a timeout of 30 and a freq
             * of 2 would read back as 2 and 30.
             */
            public AdCheckInstall(Parcel in) {
                packageName = in.readString();
                timeout = in.readInt();
                freq = in.readInt();
            }

            public static final Creator<AdCheckInstall> CREATOR = new Creator<AdCheckInstall>() {
                @Override
                public AdCheckInstall createFromParcel(Parcel in) {
                    return new AdCheckInstall(in);
                }

                @Override
                public AdCheckInstall[] newArray(int size) {
                    return new AdCheckInstall[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(packageName);
                dest.writeInt(timeout);
                dest.writeInt(freq);
            }
        }
    }

    public AdAsset[] getAssets() {
        return this.assets;
    }

    public AdLink getLink() {
        return this.link;
    }

    public void setAssets(AdAsset[] assets) {
        this.assets = assets;
    }

    public void setLink(AdLink link) {
        this.link = link;
    }

    // 返回 ad 的合法性
    public boolean isStructValid() {
        return true;
    }

    @Override
    public String toString() {
        // deepToString prints each AdAsset through its toString, so every asset's data JSON
        // appears, and a null assets array prints as "null".
        return "AdObject(assets=" + Arrays.deepToString(this.getAssets()) + ", link=" + this.getLink() + ")";
    }

    public AdObject(Parcel in) {
        // Uses AdLink's class loader so readParcelable can find that class; this is the only value
        // read back, matching the single write in writeToParcel.
        link = in.readParcelable(AdObject.AdLink.class.getClassLoader());
    }


    /**
     * createFromParcel always builds a plain AdObject from the link alone, whatever class wrote
     * the parcel.
     */
    public static final Creator<AdObject> CREATOR = new Creator<AdObject>() {
        @Override
        public AdObject createFromParcel(Parcel in) {
            return new AdObject(in);
        }

        @Override
        public AdObject[] newArray(int size) {
            return new AdObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No-argument constructor for JSON mapping and direct creation; assets and link both start
     * null.
     */
    public AdObject() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the link, null included; the assets array is not parcelled.
        dest.writeParcelable(this.link, flags);
    }
}
