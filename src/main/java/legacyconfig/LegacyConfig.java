package legacyconfig;

/** The remote config (manager.RemoteConfigManager) under another name. */
public class LegacyConfig extends manager.RemoteConfigManager {
}
