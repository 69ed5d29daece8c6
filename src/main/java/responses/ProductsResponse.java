package responses;

import java.util.List;

/** The server's product list: its own id for each Play product, subscriptions and in-app items apart. */
public class ProductsResponse extends api.BaseResponse<ProductsResponse.ProductsData> {

    /**
     * Subscriptions and in-app items come in separate lists, and either list may be absent.
     */
    public static class ProductsData {
        public List<ProductItem> subscriptions;
        public List<ProductItem> inApp;
    }

    public static class ProductItem {
        public long id;
        /**
         * details.productId is the Play id that this server id stands for.
         */
        public Details details;
    }

    public static class Details {
        public String productId;
    }
}
