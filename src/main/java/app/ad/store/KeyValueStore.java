/*
 * Contract for storing and fetching ResponseData by string key.
 */
package app.ad.store;

import app.ads.sdk.ad.ResponseData;

public interface KeyValueStore {
    ResponseData get(String key);
    void put(String key, ResponseData data);
}
