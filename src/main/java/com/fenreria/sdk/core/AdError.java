package com.fenreria.sdk.core;

/**
 * An error code with its message, as reported to ad listeners.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Example: code 3 with message "timeout" prints AdError(code=3, message=timeout).
        return "AdError(code=" + code + ", message=" + message + ")";
    }
}
