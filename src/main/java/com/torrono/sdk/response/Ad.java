package com.torrono.sdk.response;

/** The texts of a loaded native ad, handed to NativeAdListener.onAdLoadSuc. */
public class Ad {
    /**
     * Public fields, set directly or through the setters; any of them may stay null.
     */
    public String title, desc, adBtn;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAdBtn(String adBtn) {
        this.adBtn = adBtn;
    }
}
