package config;

/** The remote config (manager.RemoteConfigManager), asked for the variant this device runs. */
public class VariantConfig extends manager.RemoteConfigManager {
}
