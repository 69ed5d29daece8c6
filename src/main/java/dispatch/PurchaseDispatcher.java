package dispatch;

import com.appsflyer.BxfbSOn_nabob_2;
import com.appsflyer.WXOZYar_nabob_2;
import com.appsflyer.yOJPWIp_nabob_2;

import java.util.List;

/**
 * Hands the purchase code's lists to the game through its callback (core.CallbackProxy, which keeps a list the
 * game refused until it is ready): product prices, orders to hand out and subscriptions.
 */
public class PurchaseDispatcher {
    private static final PurchaseDispatcher INSTANCE = new PurchaseDispatcher();

    public static PurchaseDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean setSubscriptionLog(List<WXOZYar_nabob_2> prices) {
        return core.CallbackProxy.getInstance().setConversionData(prices);
    }

    public boolean setInAppLog(List<WXOZYar_nabob_2> prices) {
        return core.CallbackProxy.getInstance().setInstallData(prices);
    }

    public boolean setPendingPurchases(List<yOJPWIp_nabob_2> orders) {
        return core.CallbackProxy.getInstance().setAttributionData(orders);
    }

    public boolean setPurchaseLog(List<BxfbSOn_nabob_2> subscriptions) {
        return core.CallbackProxy.getInstance().setPurchaseLog(subscriptions);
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
