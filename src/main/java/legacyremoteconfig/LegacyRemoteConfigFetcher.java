package legacyremoteconfig;

/** The remote config fetch (remoteconfig.RemoteConfigFetcher) under the older SDK's name. */
public class LegacyRemoteConfigFetcher extends remoteconfig.RemoteConfigFetcher {
}
