/*
 * Converts a reply, given either as a parsed JSON tree or as raw text, into a T.
 */
package com.fenreria.sdk.core.net.base;

import com.google.gson.JsonElement;

public interface ResultParse<T> {
    T parse(JsonElement jsonData);

    T parse(String json);
}
