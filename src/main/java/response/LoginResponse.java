package response;

/** The server's answer to a login: an error text, or the user id; how long to wait when it refuses a relogin. */
public class LoginResponse {

    public String error;

    /**
     * Read for delay even when the server refuses a relogin.
     */
    public Data data;

    public static class Data {

        public String uid;

        /** Seconds to wait before logging in again. */
        public int delay;
    }
}
