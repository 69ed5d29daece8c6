/*
 * Immutable holder for an advertising ID string given at construction.
 */
package ad.sdk.core;

public final class IdHolder {

    public final String value;

    public IdHolder(String advertisingId, boolean isLat) {
        value = advertisingId;
    }
}
