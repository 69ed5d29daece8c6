package bridge;

import com.appsflyer.BxfbSOn_nabob_2;
import com.appsflyer.WXOZYar_nabob_2;
import com.appsflyer.sBV0MV6_nabob_2;
import com.appsflyer.yOJPWIp_nabob_2;

import java.util.List;

/**
 * Forwards every callback as a named event with a string payload to {@link #logMessage(String, String)}.
 */
public abstract class ForwardingBridgeCallback implements BridgeCallback {

    @Override
    public void onStart() {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""),
                strings.StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void reportError(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "" + s);
    }

    @Override
    public boolean setEnabled(boolean b) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "" + b);
    }

    @Override
    public boolean sendMessage(String s) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdOpened(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdShowFailed(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdRewarded(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onRewardedVideoAdClosed(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdOpened(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdClicked(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onInterstitialAdShowFailed(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    @Override
    public void onAdShown(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAdDismissed(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void onAdFailed(String s) {
        logMessage(strings.StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean sendAdRevenue(List<WXOZYar_nabob_2> adRevenueParams) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), sBV0MV6_nabob_2.yOJPWIp_nabob().toJson(adRevenueParams));
    }

    @Override
    public boolean sendResults(List<yOJPWIp_nabob_2> result) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), sBV0MV6_nabob_2.yOJPWIp_nabob().toJson(result));
    }

    @Override
    public boolean sendTrace(List<WXOZYar_nabob_2> trace) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), sBV0MV6_nabob_2.yOJPWIp_nabob().toJson(trace));
    }

    @Override
    public boolean setPurchaseLog(List<BxfbSOn_nabob_2> purchase) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), sBV0MV6_nabob_2.yOJPWIp_nabob().toJson(purchase));
    }

    @Override
    public boolean setAffiseData(String affise) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), affise);
    }

    @Override
    public boolean sendNotification(String notify) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), notify);
    }

    @Override
    public boolean setBase64Key(String base64Key) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), base64Key);
    }

    @Override
    public boolean sendData(String s) {
        return logMessage(strings.StringDecoder.decode(new byte[]{}, ""), s);
    }

    protected abstract boolean logMessage(String tag, String message);
}
