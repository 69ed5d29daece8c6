package manager;

/** The server config (ServerConfigManager) under the name the older purchase code reads the app's settings by. */
public class AppConfigManager extends ServerConfigManager {
}
