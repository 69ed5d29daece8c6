package response;

/** The server's time answer (model.TimeResponse), with the error text that a failed answer carries. */
public class TimeResponse extends model.TimeResponse {

    /**
     * Set when the answer failed; check it before reading the time fields.
     */
    public String error;
}
