package com.torrono.sdk.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import ad.sdk.core.AdLogger;
import ads.sdk.core.net.error.ErrorResponse;

/** Receives a request's answer, parsed into T as the subclass names it; both calls come on the main thread. */
public abstract class JsonCallback<T> {

    public abstract void onSuccess(T data);

    public void onError(ErrorResponse errorResponse) {
        AdLogger.logError("request failed: " + errorResponse.getCode() + " " + errorResponse.getMsg());
    }

    /**
     * Reads T from the subclass's declared superclass, so new JsonCallback<Result<X>>(){} yields
     * Result<X>; a raw subclass gets String.
     */
    public Type getType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : String.class;
    }
}
