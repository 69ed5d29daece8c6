package sdk;

import android.app.Activity;
import android.app.Application;

import base.LogUtil;
import base.SdkEnvironment;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdSdk {
    private static String TAG = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");

    public static void init(Application application, Map<String, String> initParent, boolean debug) {
        SdkEnvironment.init(application, debug);

        mediation.AdManager.getInstance().init();
        ads.IconAdManager.getInstance().init();

        if (initParent == null) return;

        String primaryFirstValue = initParent.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String primarySecondValue = initParent.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String primaryThirdValue = initParent.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String secondaryValue = initParent.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String tertiaryFirstValue = initParent.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        String tertiarySecondValue = initParent.get(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        primarynetwork.PrimaryNetworkManager.getInstance().init(application, primaryFirstValue, primarySecondValue, primaryThirdValue);
        secondarynetwork.SecondaryNetworkManager.getInstance().init(application, secondaryValue);
        tertiarynetwork.TertiaryNetworkManager.getInstance().init(application, tertiaryFirstValue, tertiarySecondValue);

        LogUtil.v(TAG, wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + primaryFirstValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + primarySecondValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + secondaryValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + tertiaryFirstValue +
                wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + tertiarySecondValue);
    }

    public static void init(Activity activity) {
        primarynetwork.PrimaryNetworkManager.getInstance().init(activity);
        secondarynetwork.SecondaryNetworkManager.getInstance().init(activity);
        tertiarynetwork.TertiaryNetworkManager.getInstance().init(activity);
    }

    public static void setRewardedAdConfig(JSONArray jsonArray) {
        mediation.AdManager.getInstance().load(jsonArray);
    }

    public static void setIconAdConfig(JSONArray jsonArray) {
        ads.IconAdManager.getInstance().setAdConfig(jsonArray);
    }

    @Deprecated
    public static void setRewardedAdConfigList(List<Map<String, Object>> jsonArray) {
        mediation.AdManager.getInstance().load(jsonArray);
    }

    public static boolean hasRewardedVideoAd(String interstitialAdId) {
        return mediation.AdManager.getInstance().hasRewardedVideo(interstitialAdId);
    }

    public static void showRewardedVideoAd(String interstitialAdId) {
        mediation.AdManager.getInstance().showRewardedVideo(interstitialAdId);
    }

    public static void setRewardListener(callback.OnRewardListener OnRewardListener) {
        mediation.AdManager.getInstance().setListener(OnRewardListener);
    }

    /*
     ************ FenreRia Ads***************
     */
    public static void fenreRiaShowIconAd(String json, int top, int bottom, int left, int right, boolean showTest) {
        ads.IconAdManager.getInstance().fenreRiaShowIconAd(json, top, bottom, left, right, showTest);
    }

    public static void fenreRiaHideIconAd(String json) {
        ads.IconAdManager.getInstance().fenreRiaHideIconAd(json);
    }

    /*
     ************ OkSpin Ads***************
     */

    public static void okSpinLoadIconAd(String json){
        ads.IconAdManager.getInstance().okSpinLoadIconAd(json);
    }

    public static boolean okSpinIsIconReady(String json){
        return ads.IconAdManager.getInstance().okSpinIsIconReady(json);
    }

    public static void okSpinShowIconAd(String json, int top, int bottom, int left, int right) {
        ads.IconAdManager.getInstance().okSpinShowIconAd(json, top, bottom, left, right);
    }

    public static void okSpinHideIconAd(String json) {
        ads.IconAdManager.getInstance().okSpinHideIconAd(json);
    }

    public static boolean okSpinIsInteractiveReady(String json) {
        return ads.IconAdManager.getInstance().okSpinIsInteractiveReady(json);
    }

    public static void okSpinOpenInteractive(String json) {
        ads.IconAdManager.getInstance().okSpinOpenInteractive(json);
    }

    /*
     ************ TorroNo Ads***************
     */

    public static void torroNoShowIconAd(String json, int top, int bottom, int left, int right) {
        ads.IconAdManager.getInstance().torroNoShowIconAd(json, top, bottom, left, right);
    }

    public static void torroNoHideIconAd(String json) {
        ads.IconAdManager.getInstance().torroNoHideIconAd(json);
    }
}
