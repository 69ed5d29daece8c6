package config;

/** The remote config (manager.RemoteConfigManager) under another name. */
public class ConfigProvider extends manager.RemoteConfigManager {
}
