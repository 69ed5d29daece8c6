package dispatch;

import com.appsflyer.BxfbSOn_nabob_2;
import com.appsflyer.WXOZYar_nabob_2;
import com.appsflyer.yOJPWIp_nabob_2;

import java.util.List;

/**
 * Hands the purchase code's lists to the game through its callback (core.SdkCallback): product prices,
 * orders to hand out and subscriptions. The game's side of the callback joins with setCallback; until it does,
 * nothing is handed on and each call answers false.
 */
public class PurchaseDispatcher {
    private static final PurchaseDispatcher INSTANCE = new PurchaseDispatcher();

    private core.SdkCallback callback;

    public static PurchaseDispatcher getInstance() {
        return INSTANCE;
    }

    public void setCallback(core.SdkCallback callback) {
        this.callback = callback;
    }

    public boolean setSubscriptionLog(List<WXOZYar_nabob_2> prices) {
        return callback != null && callback.setConversionData(prices);
    }

    public boolean setInAppLog(List<WXOZYar_nabob_2> prices) {
        return callback != null && callback.setInstallData(prices);
    }

    public boolean setPendingPurchases(List<yOJPWIp_nabob_2> orders) {
        return callback != null && callback.setAttributionData(orders);
    }

    public boolean setPurchaseLog(List<BxfbSOn_nabob_2> subscriptions) {
        return callback != null && callback.setPurchaseLog(subscriptions);
    }

    public boolean setSubsSkuDetails(List<WXOZYar_nabob_2> prices) {
        return setSubscriptionLog(prices);
    }

    public boolean setInappSkuDetails(List<WXOZYar_nabob_2> prices) {
        return setInAppLog(prices);
    }

    public boolean setUnconsumedPurchases(List<yOJPWIp_nabob_2> orders) {
        return setPendingPurchases(orders);
    }
}
