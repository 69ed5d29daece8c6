package com.torrono.sdk.response;

/** The server's answer envelope: status 1 is success. */
public class Result<T> {
    /**
     * Read data only once status is 1; msg explains any other value.
     */
    public int status;
    public String msg;
    public T data;
}
