package com.appsflyer;

/** The game server's socket base URLs: the one setting that points the socket at a server (none is built in). */
public class SocketConfig {

    /**
     * Empty by default, so the socket has no server until this array is replaced.
     */
    public static String[] serverUrls = new String[0];
}
