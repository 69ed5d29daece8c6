package dispatch;

import com.appsflyer.Subscription;
import com.appsflyer.ProductEntry;
import com.appsflyer.PendingOrder;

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

    /**
     * Subscription prices go through the proxy's conversion-data call. A false result means the
     * game did not take them.
     */
    public boolean setSubscriptionLog(List<ProductEntry> prices) {
        return core.CallbackProxy.getInstance().setConversionData(prices);
    }

    /**
     * In-app prices go through the proxy's install-data call.
     */
    public boolean setInAppLog(List<ProductEntry> prices) {
        return core.CallbackProxy.getInstance().setInstallData(prices);
    }

    /**
     * Orders still to hand out go through the proxy's attribution-data call.
     */
    public boolean setPendingPurchases(List<PendingOrder> orders) {
        return core.CallbackProxy.getInstance().setAttributionData(orders);
    }

    public boolean setPurchaseLog(List<Subscription> subscriptions) {
        return core.CallbackProxy.getInstance().setPurchaseLog(subscriptions);
    }

    /**
     * This method and the two below are aliases, so both names reach the same proxy call.
     */
    public boolean setSubsSkuDetails(List<ProductEntry> prices) {
        return setSubscriptionLog(prices);
    }

    public boolean setInappSkuDetails(List<ProductEntry> prices) {
        return setInAppLog(prices);
    }

    public boolean setUnconsumedPurchases(List<PendingOrder> orders) {
        return setPendingPurchases(orders);
    }
}
