/*
 * Ignores its input: whether given a JSON tree or raw text, each parse returns a new EmptyResult.
 */
package com.fenreria.sdk.core.net.base;

import com.google.gson.JsonElement;

public class EmptyResultParse implements ResultParse<EmptyResult> {


    public EmptyResultParse() {
    }

    @Override
    public EmptyResult parse(JsonElement jsonElement) {
        return new EmptyResult();
    }

    @Override
    public EmptyResult parse(String text) {
        return new EmptyResult();
    }
}
