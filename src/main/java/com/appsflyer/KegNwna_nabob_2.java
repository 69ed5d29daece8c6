package com.appsflyer;

/** The game server's socket base URLs: the one setting that points the socket at a server (none is built in). */
public class KegNwna_nabob_2 {

    public static String[] IICDAlL_nabob = new String[0];
}
