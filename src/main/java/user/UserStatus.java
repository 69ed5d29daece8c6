package user;

/** Whether the user is online: logged in on an open session. */
public class UserStatus {
    /**
     * False until setOnline(true) is called.
     */
    private static boolean online;

    public static boolean isOnline() {
        return online;
    }

    public static void setOnline(boolean value) {
        online = value;
    }
}
