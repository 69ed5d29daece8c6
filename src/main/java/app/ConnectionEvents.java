/*
 * Holds the string event names for tracking the connection flow, each value being the lowercase
 * form of its constant's name. There are two parallel sets of nine names. One set has the USER_
 * prefix and the other has the NEW_USER_ prefix, and both cover the same stages: app launch,
 * socket start and connect, handshake start and success, login start and success, and two timing
 * events. The class has only constants and no logic.
 */
package app;

/**
 * 连接流程打点事件名
 */
public class ConnectionEvents {
    /**
     * The first set of stage names, without the new-user prefix.
     */
    public static final String USER_LAUNCHER_APP = "user_launcher_app";
    public static final String USER_CONN_SOCKET_START = "user_conn_socket_start";
    public static final String USER_CONN_SOCKET_CONNECTED = "user_conn_socket_connected";
    public static final String USER_CONN_HANDSHAKE_START = "user_conn_handshake_start";
    public static final String USER_CONN_HANDSHAKE_SUCCEED = "user_conn_handshake_succeed";
    public static final String USER_CONN_LOGIN_START = "user_conn_login_start";
    public static final String USER_CONN_LOGIN_SUCCEED = "user_conn_login_succeed";
    /**
     * This and the next constant end in _time, unlike the stage events before them in the same
     * set.
     */
    public static final String USER_CONN_SOCKET_CONNECTED_TIME = "user_conn_socket_connected_time";
    public static final String USER_CONN_FIRST_LOGIN_SUCCEED_TIME = "user_conn_first_login_succeed_time";
    /**
     * The new-user set mirrors the nine names above one for one, so a stage added to one set needs
     * a matching entry in the other.
     */
    public static final String NEW_USER_LAUNCHER_APP = "new_user_launcher_app";
    public static final String NEW_USER_CONN_SOCKET_START = "new_user_conn_socket_start";
    public static final String NEW_USER_CONN_SOCKET_CONNECTED = "new_user_conn_socket_connected";
    public static final String NEW_USER_CONN_HANDSHAKE_START = "new_user_conn_handshake_start";
    public static final String NEW_USER_CONN_HANDSHAKE_SUCCEED = "new_user_conn_handshake_succeed";
    public static final String NEW_USER_CONN_LOGIN_START = "new_user_conn_login_start";
    public static final String NEW_USER_CONN_LOGIN_SUCCEED = "new_user_conn_login_succeed";
    public static final String NEW_USER_CONN_SOCKET_CONNECTED_TIME = "new_user_conn_socket_connected_time";
    public static final String NEW_USER_CONN_FIRST_LOGIN_SUCCEED_TIME = "new_user_conn_first_login_succeed_time";
}
