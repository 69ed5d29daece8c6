package request;

/** The callback a request (sdk.Session) carries; it declares nothing that is called. */
public interface RequestCallback {
}
