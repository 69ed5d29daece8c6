package com.torrono.sdk.response;

import android.content.Context;

/** Hands the outcome of a plain request to its listener, on the thread that ran the request. */
public class ResponseCall<T> {
    public final Context context;
    public final StringCallbackListener listener;

    public ResponseCall(Context context, StringCallbackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null listener drops the outcome silently; response itself must not be null.
     */
    public void doSuccess(StringBuffer response) {
        if (listener != null) listener.onSuccess(response.toString());
    }

    /**
     * The exception is handed on as it is; nothing is retried.
     */
    public void doFail(Exception e) {
        if (listener != null) listener.onError(e);
    }
}
