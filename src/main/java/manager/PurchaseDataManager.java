package manager;

import com.appsflyer.GsonHolder;
import com.google.gson.JsonParser;

import message.MessageTypes;
import model.PurchaseData;

/**
 * The player's orders as the game server sends them in its order message (MessageTypes.s2cGetOrder, the data
 * holding the records). Each list that arrives goes on the bus as PURCHASES_UPDATED.
 */
public class PurchaseDataManager implements events.EventListener {
    private static PurchaseDataManager instance;

    public PurchaseData purchaseData;

    public static PurchaseDataManager getInstance() {
        if (instance == null) {
            instance = new PurchaseDataManager();
        }
        return instance;
    }

    /**
     * Orders are heard only after this has registered for server messages.
     */
    public void init() {
        events.EventBus.getInstance().register(this, events.EventType.SERVER_MESSAGE);
    }

    @Override
    public void onEvent(events.EventType type, Object data) {
        // Every SERVER_MESSAGE must carry a PayloadEnvelope, or the cast throws.
        message.PayloadEnvelope received = (message.PayloadEnvelope) data;
        if (!MessageTypes.s2cGetOrder.equals(received.type)) {
            return;
        }
        PurchaseData orders;
        try {
            // payloadId holds the whole received text, and its data object holds the order list.
            orders = GsonHolder.getGson().fromJson(
                    JsonParser.parseString(received.payloadId).getAsJsonObject().get("data"), PurchaseData.class);
        } catch (RuntimeException e) {
            // Text that is not a JSON object is dropped, and the last orders stay.
            return;
        }
        // A missing data or missing records keeps the previous orders and posts nothing.
        if (orders != null && orders.records != null) {
            purchaseData = orders;
            events.EventBus.getInstance().post(events.EventType.PURCHASES_UPDATED, orders);
        }
    }
}
