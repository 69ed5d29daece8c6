package model;

import java.util.List;

/** The billing part of the server config: the Play products on sale, in-app items and subscriptions apart. */
public class RemoteConfig {

    public static class TrackingParams {
        public PayParams payParams;
    }

    public static class PayParams {
        public BillingConfig billingConfig;
    }

    /**
     * In-app items and subscriptions are listed apart, because Play queries products by type.
     */
    public static class BillingConfig {
        public List<Product> inappProducts;
        public List<Product> subsProducts;
    }

    public static class Product {
        public String sku;
    }
}
