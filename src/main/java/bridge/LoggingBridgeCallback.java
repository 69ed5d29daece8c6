package bridge;

import android.util.Log;

import com.appsflyer.BxfbSOn_nabob_2;
import com.appsflyer.WXOZYar_nabob_2;
import com.appsflyer.yOJPWIp_nabob_2;

import java.util.List;

/**
 * Callback implementation that only writes each call to the error log.
 */
public class LoggingBridgeCallback implements BridgeCallback {

    private static String TAG = strings.StringDecoder.decode(new byte[]{}, "");

    @Override
    public void onStart() {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void reportError(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setEnabled(boolean b) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + b);
        return true;
    }

    @Override
    public boolean sendMessage(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
        return true;
    }

    @Override
    public void onRewardedVideoAdOpened(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onRewardedVideoAdShowFailed(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onRewardedVideoAdRewarded(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onInterstitialAdOpened(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }


    @Override
    public void onInterstitialAdShowFailed(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, "") + s);
    }

    @Override
    public void onAdDismissed(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onAdShown(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onAdFailed(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean sendAdRevenue(List<WXOZYar_nabob_2> adRevenueParams) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendResults(List<yOJPWIp_nabob_2> result) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendTrace(List<WXOZYar_nabob_2> trace) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setPurchaseLog(List<BxfbSOn_nabob_2> purchase) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setAffiseData(String affise) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }


    @Override
    public boolean sendData(String s) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean sendNotification(String notify) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setBase64Key(String base64Key) {
        Log.e(TAG, strings.StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
