/*
 * Callback that receives a gaid string on success or a message on failure.
 */
package com.torrono.sdk.callback;

public interface GAIDListener {
    void onSuccess(String gaid);

    void onFailure(String msg);
}
