package com.torrono.sdk.response;

import java.io.Serializable;
import java.util.List;

import app.ad.model.Vast;

/** One ad as the ad server sends it (JSON under the field names), plus what the loader fills in. */
public class AdContent implements Serializable {
    public String req_id, imp_id, creative_id, campaign_id, unitid, ad_type, show_type, platform, websiteId, action;
    public String title, desc, ad_btn, app_name, app_icon, app_bundle, link, deep_link, html, win_nurl, vast;
    /**
     * The bid price as sent; 0 when the JSON leaves it out.
     */
    public float bid_price;
    public boolean closable;
    public Image icon;
    public List<Image> image;
    public List<String> imp_trackers, click_trackers;
    /** Filled from the VAST markup, so an ad that carries none still has one. */
    public Video video = new Video();

    // set on the device
    public String duration, proxyUrl;
    public boolean isLoad, isLandscape, clickAd;
    public long start;
    /**
     * Transient, so Java serialization leaves it out and Gson skips it: an ad passed in an intent
     * arrives without its parsed VAST.
     */
    public transient Vast mVastStruct;

    public String getVast() {
        return vast;
    }

    public boolean isClosable() {
        return closable;
    }
}
