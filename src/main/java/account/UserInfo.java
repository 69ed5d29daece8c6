package account;

/** The logged-in user (user.UserInfo) under the name SocketClient uses. */
public class UserInfo extends user.UserInfo {
}
