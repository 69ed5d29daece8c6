package net;

/** The server config's loader (remoteconfig.RemoteConfigFetcher) under the name the older purchase code uses. */
public class ConfigLoader extends remoteconfig.RemoteConfigFetcher {
}
