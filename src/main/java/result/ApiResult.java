package result;

/** The server's answer to a request: its data as JSON text. */
public class ApiResult {
    /**
     * JSON text that the caller still has to parse.
     */
    public String value;
}
