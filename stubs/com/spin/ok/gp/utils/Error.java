/*
 * Stand-in for the OkSpin SDK (com.spin.ok.gp), an ad service that no registry here serves: why a call failed.
 */
package com.spin.ok.gp.utils;

public class Error {
    private final String msg;

    public Error(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
