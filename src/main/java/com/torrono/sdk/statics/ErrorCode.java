/*
 * Ad load and SDK start-up failures as enum constants, each pairing a fixed numeric code from 1001
 * to 1012 with a short English message that getCode and getMsg return.
 */
package com.torrono.sdk.statics;

/** Why an ad could not be loaded or the SDK could not start. */
public enum ErrorCode {
    /**
     * The codes run in declaration order without gaps, so each code is unique.
     */
    FLATErrorCodeNoNetwork(1001, "no network"),
    FLATErrorCodeNetworkAnomalies(1002, "network type unknown"),
    FLATErrorCodeNoUnitId(1003, "no ad unit id"),
    FLATErrorCodeServerDataError(1004, "ad request failed"),
    FLATErrorCodeNoAdData(1005, "no ad"),
    FLATErrorCodeNotValidate(1006, "request not valid"),
    FLATErrorCodeAdNotExist(1007, "ad unit does not exist"),
    FLATErrorCodeAdxCurtains(1008, "ad unit closed"),
    FLATErrorCodeNotMatchAdvertising(1009, "no matching ad"),
    FLATErrorCodeLoadResourceFailed(1010, "ad images failed to load"),
    FLATErrorCodeInitError(1011, "init failed"),
    FLATErrorCodeUninitialized(1012, "sdk not initialized");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Joins name, code and message, so FLATErrorCodeNoAdData prints as
        // FLATErrorCodeNoAdData(1005): no ad.
        return name() + "(" + code + "): " + msg;
    }
}
