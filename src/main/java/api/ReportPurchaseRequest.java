package api;

/** Reports a subscription order to the server (sent by net.RequestManager). */
public class ReportPurchaseRequest extends message.Envelope<ReportPurchaseRequest.Data> {

    public ReportPurchaseRequest() {
        // Built up front so all four fields can be filled right after construction.
        data = new Data();
    }

    public static class Data {
        public String orderId;
        public String packageName;
        public String productId;
        public String purchaseToken;
    }
}
