package legacyconfig;

/** The remote config (manager.RemoteConfigManager), asked for the variant this device runs. */
public class LegacyVariantConfig extends manager.RemoteConfigManager {
}
