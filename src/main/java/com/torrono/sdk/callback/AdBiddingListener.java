package com.torrono.sdk.callback;

/**
 * Receives the outcome of one bid; read price only when success holds.
 */
public interface AdBiddingListener {
    /** Whether an ad came back, and its bid price (0 when none). */
    void getBidding(boolean success, float price);
}
