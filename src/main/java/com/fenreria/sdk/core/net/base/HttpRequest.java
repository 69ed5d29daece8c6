package com.fenreria.sdk.core.net.base;

/**
 * A request in flight; cancel drops its result.
 */
public interface HttpRequest {
    void cancel();
}
