package com.fenreria.sdk.core.net.base;

/**
 * The result of a request to the ad server, on the main thread.
 */
public interface RequestCallback<T> {
    void onSuccessed(T result);

    void onFailed(int code, String message, String data);

    /**
     * A failure that has no server code, unlike onFailed.
     */
    void onError();
}
