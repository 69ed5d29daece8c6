package extra;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/** The extra ad SDK (sdk.AdSdk) under the name the game's ad facade uses. */
public class ExtraAds extends sdk.AdSdk {

    public static void setConfig(JSONArray iconAds) {
        setIconAdConfig(iconAds);
    }

    /**
     * Each map becomes one JSON object in the array that setConfig(JSONArray) takes.
     */
    public static void setConfig(List<Map<String, Object>> iconAds) {
        setIconAdConfig(new JSONArray(iconAds));
    }

    public static void setRewardConfig(JSONArray rewardedAds) {
        setRewardedAdConfig(rewardedAds);
    }
}
