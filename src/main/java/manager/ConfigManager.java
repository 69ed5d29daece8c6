package manager;

/** The server config (ServerConfigManager) under the name the older purchase code reads its billing part by. */
public class ConfigManager extends ServerConfigManager {
}
