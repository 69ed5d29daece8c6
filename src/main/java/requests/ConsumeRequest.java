package requests;

/** Tells the server that the game has handed out the order with this id. */
public class ConsumeRequest {
    /**
     * The server's order id, a number. Play's order ids are text (ConsumeOrder.OrderInfo.orderId).
     */
    public long id;
}
