package session;

/** The logged-in player (user.UserInfo) as the purchase code asks for it. */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        // Asks user.UserInfo on every call, so nothing is cached here.
        return user.UserInfo.getUid();
    }
}
