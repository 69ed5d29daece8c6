package com.fenreria.sdk.rewardedvideo.event;

import com.fenreria.sdk.core.stat.StatsEvent;

/**
 * A call to show a rewarded video: whether its video was ready, the advert's type and sid.
 */
public class RewardedVideoToShowEvent extends StatsEvent {
    public final boolean loaded;
    public final String type;
    public final String message;
    public final String sid;

    /**
     * Fields are stored as given. Any of the strings may be null.
     */
    public RewardedVideoToShowEvent(boolean loaded, String type, String message, String sid) {
        this.loaded = loaded;
        this.type = type;
        this.message = message;
        this.sid = sid;
    }

    /**
     * The module and event name are fixed strings that file this event in the stats.
     */
    @Override
    public String getModule() {
        return "rewardedvideo";
    }

    @Override
    public String getEventName() {
        return "to_show";
    }
}
