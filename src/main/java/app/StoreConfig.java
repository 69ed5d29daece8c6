package app;

/** The store app this build is sold through (com.appsflyer.AppConfig.storeName), for the update prompt. */
public class StoreConfig {
    private static final StoreConfig INSTANCE = new StoreConfig();

    public static StoreConfig getInstance() {
        return INSTANCE;
    }

    public String getStorePackage() {
        // Asks SdkManager on each call, so it follows its current store name.
        return sdk.SdkManager.getInstance().getStoreName();
    }
}
