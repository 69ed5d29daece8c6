/*
 * Lazily created singleton, using double-checked locking on a volatile field, that holds a cache
 * folder path under the app's files directory and an expiry of 86,400,000 ms. FlatAdSDK.appContext
 * must be set before the first getInstance call, because the constructor reads it.
 */
package app.interactive.cache;

import com.torrono.sdk.FlatAdSDK;

public class InteractiveCacheConfig {
    public final String cachePath;

    public long expireMillis;

    public volatile static InteractiveCacheConfig instance;

    public InteractiveCacheConfig() {
        this.cachePath = FlatAdSDK.appContext.getFilesDir().getAbsolutePath()+"/interactiveCache";
        this.expireMillis = 60 * 60 * 24 * 1000L;//24h
    }

    public static InteractiveCacheConfig getInstance(){
        if (instance == null) {
            synchronized (InteractiveCacheConfig.class){
                if (instance == null) {
                    instance = new InteractiveCacheConfig();
                }
            }
        }
        return instance;
    }
}
