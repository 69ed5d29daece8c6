package responses;

/** The server's answer to a OrderRequest (code 0 is success). */
public class OrderResponse extends api.BaseResponse<Object> {
}
