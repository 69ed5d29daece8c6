package requests;

/** Asks the server whether the product with this server id may be bought now. */
public class LaunchRequest {
    /**
     * The server's own product id (ProductsResponse.ProductItem.id), not the Play product id.
     */
    public long productId;
}
