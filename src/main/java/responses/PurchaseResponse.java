package responses;

/** The server's answer to a PurchaseRequest (code 0 is success). */
public class PurchaseResponse extends api.BaseResponse<Object> {
}
