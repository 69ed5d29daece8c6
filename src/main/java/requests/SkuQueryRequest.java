package requests;

import java.util.List;

/** Asks the server for its product list. */
public class SkuQueryRequest {
    /**
     * The product ids named in the request, sent as a JSON array.
     */
    public List<String> skus;
}
