/*
 * Carries a loaded ad's content exactly as AdResult does.
 */
package ads.sdk.core.model;

import com.torrono.sdk.response.AdContent;

/** AdResult under this name. */
public class AdDataHolder extends AdResult {
    public AdDataHolder(AdContent content) {
        super(content);
    }
}
