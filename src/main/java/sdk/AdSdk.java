/*
 * Static facade that wires the ad code together and forwards calls to it. init with an Application
 * first sets up SdkEnvironment and the mediation.AdManager and ads.IconAdManager singletons, then
 * starts three network managers with values looked up in initParams; init with an Activity then
 * hands that activity to the same three managers. The remaining methods forward one for one:
 * rewarded video config, availability, showing and the reward listener go to AdManager, while icon
 * and interactive placements, keyed by unit id, go to IconAdManager. The Application init is the
 * only method here that calls either singleton's init.
 */
package sdk;

import android.app.Activity;
import android.app.Application;

import base.LogUtil;
import base.SdkEnvironment;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdSdk {
    /**
     * Log tag for the summary line written at the end of the Application init.
     */
    private static String TAG = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");

    public static void init(Application application, Map<String, String> initParams, boolean debug) {
        // Environment setup and both manager singletons run before the null check, so they are
        // initialized even when initParams is null.
        SdkEnvironment.init(application, debug);

        mediation.AdManager.getInstance().init();
        ads.IconAdManager.getInstance().init();

        // A null map skips all three network managers: none is initialized and nothing is logged.
        if (initParams == null) return;

        // Each value is looked up under a FenviZo-produced key; a missing key gives null, which is
        // passed on unchanged.
        String primaryFirstValue = initParams.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String primarySecondValue = initParams.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String primaryThirdValue = initParams.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String secondaryValue = initParams.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String tertiaryFirstValue = initParams.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String tertiarySecondValue = initParams.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        // Network managers start in a fixed order, primary then secondary then tertiary, taking
        // three, one and two values respectively.
        primarynetwork.PrimaryNetworkManager.getInstance().init(application, primaryFirstValue, primarySecondValue, primaryThirdValue);
        secondarynetwork.SecondaryNetworkManager.getInstance().init(application, secondaryValue);
        tertiarynetwork.TertiaryNetworkManager.getInstance().init(application, tertiaryFirstValue, tertiarySecondValue);

        // Logs five of the looked-up values at verbose level between FenviZo-produced labels; a
        // null value appears as the text "null".
        LogUtil.v(TAG, wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + primaryFirstValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + primarySecondValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + secondaryValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + tertiaryFirstValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + tertiarySecondValue);
    }

    /**
     * Same order as the Application init, but only the network managers get the activity; the two
     * manager singletons are not touched.
     */
    public static void init(Activity activity) {
        primarynetwork.PrimaryNetworkManager.getInstance().init(activity);
        secondarynetwork.SecondaryNetworkManager.getInstance().init(activity);
        tertiarynetwork.TertiaryNetworkManager.getInstance().init(activity);
    }

    /**
     * The whole array goes to AdManager.load; the deprecated List overload below reaches a load
     * overload for maps already parsed.
     */
    public static void setRewardedAdConfig(JSONArray jsonArray) {
        mediation.AdManager.getInstance().load(jsonArray);
    }

    /**
     * Icon placements are configured through IconAdManager, separately from the rewarded ad
     * config.
     */
    public static void setIconAdConfig(JSONArray jsonArray) {
        ads.IconAdManager.getInstance().setAdConfig(jsonArray);
    }

    /**
     * Deprecated in favour of the JSONArray form; both end in an AdManager.load overload.
     */
    @Deprecated
    public static void setRewardedAdConfigList(List<Map<String, Object>> jsonArray) {
        mediation.AdManager.getInstance().load(jsonArray);
    }

    /**
     * The scene string is passed through unchanged, so availability is decided per scene by
     * AdManager.
     */
    public static boolean hasRewardedVideoAd(String scene) {
        return mediation.AdManager.getInstance().hasRewardedVideo(scene);
    }

    /**
     * Returns nothing; callers can first check hasRewardedVideoAd with the same scene.
     */
    public static void showRewardedVideoAd(String scene) {
        mediation.AdManager.getInstance().showRewardedVideo(scene);
    }

    public static void setRewardListener(callback.OnRewardListener listener) {
        // Hands the listener to the same AdManager singleton that serves the rewarded video calls.
        mediation.AdManager.getInstance().setListener(listener);
    }

    /*
     ************ FenreRia Ads***************
     */
    public static void fenreRiaShowIconAd(String unitId, int x, int y, int width, int height, boolean recreate) {
        // Position, size and the recreate flag are forwarded unchanged; no bounds are checked
        // here.
        ads.IconAdManager.getInstance().fenreRiaShowIconAd(unitId, x, y, width, height, recreate);
    }

    public static void fenreRiaHideIconAd(String unitId) {
        ads.IconAdManager.getInstance().fenreRiaHideIconAd(unitId);
    }

    /*
     ************ OkSpin Ads***************
     */

    public static void okSpinLoadIconAd(String unitId){
        // OkSpin icons have separate load, readiness, show and hide calls, whereas the FenreRia
        // pair has only show and hide.
        ads.IconAdManager.getInstance().okSpinLoadIconAd(unitId);
    }

    public static boolean okSpinIsIconReady(String unitId){
        return ads.IconAdManager.getInstance().okSpinIsIconReady(unitId);
    }

    public static void okSpinShowIconAd(String unitId, int x, int y, int size, int margin) {
        // Takes one size plus a margin rather than a separate width and height.
        ads.IconAdManager.getInstance().okSpinShowIconAd(unitId, x, y, size, margin);
    }

    public static void okSpinHideIconAd(String unitId) {
        ads.IconAdManager.getInstance().okSpinHideIconAd(unitId);
    }

    public static boolean okSpinIsInteractiveReady(String unitId) {
        // Interactive readiness and opening form their own pair beside the icon calls but take the
        // same unit id argument.
        return ads.IconAdManager.getInstance().okSpinIsInteractiveReady(unitId);
    }

    public static void okSpinOpenInteractive(String unitId) {
        ads.IconAdManager.getInstance().okSpinOpenInteractive(unitId);
    }

    /*
     ************ TorroNo Ads***************
     */

    public static void torroNoShowIconAd(String unitId, int x, int y, int size, int direction) {
        // Size and the direction integer are forwarded unchanged; their handling lies in
        // IconAdManager.
        ads.IconAdManager.getInstance().torroNoShowIconAd(unitId, x, y, size, direction);
    }

    public static void torroNoHideIconAd(String unitId) {
        ads.IconAdManager.getInstance().torroNoHideIconAd(unitId);
    }
}
