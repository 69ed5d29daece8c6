package requests;

/** Reports a subscription order to the server; the body is the order (order.ConsumeOrder.OrderInfo) as JSON. */
public class OrderRequest {
    /**
     * JSON text rather than an object: the order is serialized before it is set here.
     */
    public String body;
}
