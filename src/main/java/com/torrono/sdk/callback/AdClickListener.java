/*
 * A single-method callback, click, that takes and returns nothing.
 */
package com.torrono.sdk.callback;

public interface AdClickListener {
    void click();
}
