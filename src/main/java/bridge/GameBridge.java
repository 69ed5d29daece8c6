package bridge;

import android.text.TextUtils;
import android.util.Log;

import analytics.EventLogger;

import com.appsflyer.MaxAds;
import com.appsflyer.UmengAnalytics;
import com.appsflyer.GsonHolder;
import com.appsflyer.AppRuntime;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import typeinfo.TypeHolder;

import util.AppUtils;
import util.CommonUtils;
import util.NetworkUtils;
import util.SdkInitializer;
import util.VibrateUtils;

public class GameBridge {
    private static String TAG = decoder.StringDecoder.decode(new byte[]{}, "");

    public static void init(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppState.getInstance().initialized = true;
        AppRuntime.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkInitializer.getInstance().initialize();
                TrackingManager.getInstance().startTracking();
            }
        }, 10);
    }

    public static void onLoginSuccess(String str, String str2) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        EventLogger.onLoginSuccess(str, str2);
    }

    public static boolean hasRewardedVideoAd(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return ads.AdManager.getInstance().hasRewardedVideo(str);
    }

    public static void reportRewardedVideoAdReady(Object obj, String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), ads.AdManager.getInstance().hasRewardedVideo(str));
    }

    public static void showRewardedVideoAd(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().showRewardedVideo(str);
            }
        });
    }

    public static boolean hasInterstitialAd(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return ads.AdManager.getInstance().hasInterstitialAd(str);
    }

    public static void reportInterstitialAdReady(Object obj, String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), ads.AdManager.getInstance().hasInterstitialAd(str));
    }

    public static void showInterstitialAd(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().showInterstitialAd(str);
            }
        });
    }

    public static void showBannerAd(int i) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().showBannerAd(i);
            }
        });
    }

    public static void dismissBannerAd() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().hideBannerAd();
            }
        });
    }

    public static void logEvent(String str) {
        logEvent(str, false);
    }

    public static void logEvent(String str, boolean z) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str + decoder.StringDecoder.decode(new byte[]{}, "") + z);
        if (decoder.StringDecoder.decode(new byte[]{}, "").equals(str)) {
            return;
        }

        EventLogger.logEventNormal(str, 1, z);
    }

    public static void logEventStatus(String str, String str2) {
        logEventStatus(str, str2, false);
    }

    public static void logEventStatus(String str, String str2, boolean z) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str + decoder.StringDecoder.decode(new byte[]{}, "") + str2 + decoder.StringDecoder.decode(new byte[]{}, "") + z);
        if (decoder.StringDecoder.decode(new byte[]{}, "").equals(str)) {
            return;
        }

        EventLogger.logEventNormal(str, str2, z);
    }

    public static void logEventNormal(String str, String str2) {
        logEventNormal(str, str2, false);
    }

    public static void logEventNormal(String str, String str2, boolean z) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str + decoder.StringDecoder.decode(new byte[]{}, "") + z);
        if (TextUtils.isEmpty(str2)) {
            Log.e(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        } else {
            try {
                EventLogger.logEventNormal(str, (HashMap) GsonHolder.getGson().fromJson(str2, new TypeHolder<HashMap<String, Object>>() {
                }.getType()), z);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEventNormal(String str, Map<String, Object> map) {
        logEventNormal(str, map, false);
    }

    public static void logEventNormal(String str, Map<String, Object> map, boolean z) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str + decoder.StringDecoder.decode(new byte[]{}, "") + z);
        EventLogger.logEventNormal(str, map, z);
    }

    public static void setLogDebug(boolean z) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + z);
    }

    public static void reportError(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        UmengAnalytics.reportError(str);
    }

    public static void onEvent(final String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppRuntime.getContext(), str);
            }
        });
    }

    public static void onEvent(final String str, final String str2) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(AppRuntime.getContext(), str, str2);
            }
        });
    }

    public static void onEventMap(final String str, final String str2) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        final Map<String, String> map = CommonUtils.parseMap(str2);
        if (map != null) {
            AppRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(AppRuntime.getContext(), str, map);
                }
            });
        }
    }

    public static void onEventMap(final String str, final Map<String, String> map) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        if (map != null) {
            AppRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(AppRuntime.getContext(), str, map);
                }
            });
        }
    }

    public static void onEventValue(String str, String str2, int i) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        Map<String, String> map = CommonUtils.parseMap(str2);
        if (map == null) {
            map = new HashMap<>();
        }
        onEventValue(str, map, i);
    }

    public static void onEventValue(final String str, final Map<String, String> map, final int i) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        if (map != null) {
            AppRuntime.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEventValue(AppRuntime.getContext(), str, map, i);
                }
            });
        }
    }

    public static void gameLog(String str) {
        Log.v(TAG, str);
    }

    public static boolean isBillingInitSuccess() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return sdk.SdkManager.getInstance().isBillingInitSuccess();
    }

    public static void reportBillingInitSuccess(Object obj) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), sdk.SdkManager.getInstance().isBillingInitSuccess());
    }

    public static void launchBillingFlow(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        sdk.SdkManager.getInstance().launchBillingFlow(str);
    }

    public static void consumeBillingIapPurchase(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        sdk.SdkManager.getInstance().consumeBillingIapPurchase(str);
    }

    public static boolean isNetworkAvailable() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return NetworkUtils.isNetworkAvailable(AppRuntime.getContext());
    }

    public static void reportNetworkAvailable(Object obj) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), NetworkUtils.isNetworkAvailable(AppRuntime.getContext()));
    }

    public static String countryLanguageCode() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        String locale = AppRuntime.getContext().getResources().getConfiguration().locale.toString();
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + locale);
        if (!TextUtils.isEmpty(locale)) {
            locale = locale.replace(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
            String[] split = locale.split(decoder.StringDecoder.decode(new byte[]{}, ""));
            // Keep only the first two parts of the locale
            if (split.length > 2) {
                locale = split[0] + decoder.StringDecoder.decode(new byte[]{}, "") + split[1];
            }

        }

        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + locale);
        return locale;
    }

    public static void reportCountryLanguageCode(Object obj) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), countryLanguageCode());
    }

    public static String countryCode() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        String country = Locale.getDefault().getCountry();
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + country);
        return country;
    }

    public static void reportCountryCode(Object obj) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), countryCode());
    }

    public static String ipCountryCode() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        String ipCountryCode = sdk.SdkManager.getInstance().getIpCountryCode();
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + ipCountryCode);
        return ipCountryCode;
    }

    public static void reportIpCountryCode(Object obj) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), sdk.SdkManager.getInstance().getIpCountryCode());
    }

    public static long serverTimeMillis() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return sdk.SdkManager.getInstance().getServerTimeMillis();
    }

    public static long serverTimeMillisLong() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        return sdk.SdkManager.getInstance().getServerTimeMillis();
    }

    public static void reportServerTimeMillis(Object obj) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        ExportJavaFunction.CallBackToJS(obj, decoder.StringDecoder.decode(new byte[]{}, ""), sdk.SdkManager.getInstance().getServerTimeMillis());
    }

    public static void showMediationDebugger() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        try {
            MaxAds.showMediationDebugger(AppState.getInstance().activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void vibrateOneShot(final int i, final int i2) {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrateOneShot(AppRuntime.getContext(), i, i2);
            }
        });
    }

    public static void vibrateWaveform(final String str, final int i) {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrateWaveform(AppRuntime.getContext(), str, i);
            }
        });
    }

    public static void vibrateCancel() {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                VibrateUtils.vibrateCancel(AppRuntime.getContext());
            }
        });
    }

    public static void pMaxGetConfig(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        List<Integer> arrayList = new ArrayList<Integer>();
        try {
            JSONArray jSONArray = new JSONObject(str).getJSONArray(decoder.StringDecoder.decode(new byte[]{82, 94, 15, 86, 109, 91, 85, 66}, ""));
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add((Integer) jSONArray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sdk.SdkManager.getInstance().setTrackIds(arrayList);
    }

    public static void pMaxCreate(int i, String str, String str2) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        try {
            sdk.SdkManager.getInstance().pMaxCreate(i, str, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stuffCreate(int i, String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        try {
            sdk.SdkManager.getInstance().reportEvent(i, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refreshPurchases() {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        sdk.SdkManager.getInstance().refreshPurchases();
    }

    public static void orderHistory(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        sdk.SdkManager.getInstance().orderHistory(str);
    }

    public static void updateOrderState(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, ""));
        sdk.SdkManager.getInstance().updateOrderState(str);
    }

    public static void openAppInPlay(final String str) {
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Falls back to this app's own package when none is given
                String packageName = TextUtils.isEmpty(str)
                        ? AppUtils.getPackageName(AppRuntime.getContext()) : str;

                CommonUtils.openStorePage(AppState.getInstance().activity, packageName, sdk.SdkManager.getInstance().getStoreName());
            }
        });
    }

    public static boolean getEnableFunc(String str) {
        return sdk.SdkManager.getInstance().getEnableFunc(str);
    }

    public static boolean getBooleanValue(String str, boolean z) {
        return sdk.SdkManager.getInstance().getBooleanValue(str, z);
    }

    public static float getNumberValue(String str, float f) {
        return sdk.SdkManager.getInstance().getNumberValue(str, f);
    }

    public static String getStringValue(String str, String str2) {
        return sdk.SdkManager.getInstance().getStringValue(str, str2);
    }

    public static void fenreRiaShowIconAd(final String str, final int i, final int i2, final int i3, final int i4, final boolean z) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().fenreRiaShowIconAd(str, i, i2, i3, i4, z);
            }
        });
    }

    public static void fenreRiaHideIconAd(final String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().fenreRiaHideIconAd(str);
            }
        });
    }

    public static void okSpinLoadIconAd(final String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinLoadIconAd(str);
            }
        });
    }

    public static boolean okSpinIsIconReady(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        boolean okSpinIsIconReady = ads.AdManager.getInstance().okSpinIsIconReady(str);
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + okSpinIsIconReady);
        return okSpinIsIconReady;
    }

    public static void okSpinShowIconAd(final String str, final int i, final int i2, final int i3, final int i4) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinShowIconAd(str, i, i2, i3, i4);
            }
        });
    }

    public static void okSpinHideIconAd(final String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinHideIconAd(str);
            }
        });
    }

    public static boolean okSpinIsInteractiveReady(String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        return ads.AdManager.getInstance().okSpinIsInteractiveReady(str);
    }

    public static void okSpinOpenInteractive(final String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().okSpinOpenInteractive(str);
            }
        });
    }

    public static void torroNoShowIconAd(final String str, final int i, final int i2, final int i3, final int i4) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().torroNoShowIconAd(str, i, i2, i3, i4);
            }
        });
    }

    public static void torroNoHideIconAd(final String str) {
        Log.v(TAG, decoder.StringDecoder.decode(new byte[]{}, "") + str);
        AppRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ads.AdManager.getInstance().torroNoHideIconAd(str);
            }
        });
    }
}
