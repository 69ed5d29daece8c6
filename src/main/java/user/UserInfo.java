package user;

/** The logged-in user: the id the game server gave at login. */
public class UserInfo {
    /**
     * Null until setUid is first called.
     */
    private static String uid;

    public static String getUid() {
        return uid;
    }

    public static void setUid(String id) {
        uid = id;
    }
}
