/*
 * Keeps nothing: get always returns null and put discards its data.
 */
package app.ad.store;

import app.ads.sdk.ad.ResponseData;

public class NoopKeyValueStore implements KeyValueStore {
    @Override
    public ResponseData get(String key) {
        return null;
    }

    @Override
    public void put(String key, ResponseData data) {
    }
}
