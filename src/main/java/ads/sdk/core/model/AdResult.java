package ads.sdk.core.model;

import com.torrono.sdk.response.AdContent;

/** The ad a view loaded, handed to its renderer before the renderer's onAdLoadSuc. */
public class AdResult {
    /**
     * Set once at construction; never replaced.
     */
    public final AdContent content;

    public AdResult(AdContent content) {
        this.content = content;
    }
}
