package tracking;

/** The logged-in user (user.UserInfo) under another name. */
public class UserInfo extends user.UserInfo {
}
