package com.appsflyer;

/** An order for the game to hand out: the product's SKU and the server's order id. */
public class PendingOrder {
    public String id;
    /**
     * id names the product; orderId names this one order, so two orders of one SKU differ.
     */
    public String orderId;
}
