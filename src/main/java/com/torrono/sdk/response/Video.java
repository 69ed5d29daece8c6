package com.torrono.sdk.response;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable {
    /**
     * Played when the ad has no proxyUrl set.
     */
    public String url;
    /** Tracker URLs at the start, the quartiles and the end of the video. */
    public List<String> imp_trackers, imp2_trackers, imp5_trackers, imp7_trackers, impf_trackers;
}
