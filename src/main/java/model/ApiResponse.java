package model;

import annotations.JsonName;

public class ApiResponse<T> {
    @JsonName("")
    public String message;

    @JsonName("")
    public long timestamp;

    @JsonName("")
    public T data;

}
