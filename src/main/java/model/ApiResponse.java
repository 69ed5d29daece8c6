/*
 * Generic response envelope holding a message, a timestamp and a typed data payload.
 */
package model;

import annotation.FieldName;

public class ApiResponse<T> {
    @FieldName("")
    public String message;

    @FieldName("")
    public long timestamp;

    @FieldName("")
    public T data;

}
