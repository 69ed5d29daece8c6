/*
 * Init callback: success without data, or failure with a code and a message.
 */
package com.torrono.sdk.callback;

public interface InitListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
