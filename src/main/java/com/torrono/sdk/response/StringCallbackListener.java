/*
 * Callback taking a result string on success or an Exception on failure; ResponseCall drives it.
 */
package com.torrono.sdk.response;

public interface StringCallbackListener {
    void onSuccess(String result);

    void onError(Exception e);
}
