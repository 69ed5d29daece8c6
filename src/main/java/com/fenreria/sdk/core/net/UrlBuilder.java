package com.fenreria.sdk.core.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the query parameters of a request to url; the map it gives out is its own and mutable.
 */
public class UrlBuilder {
    private final String url;
    private final Map<String, String> params = new HashMap<>();

    public UrlBuilder(String url) {
        this.url = url;
    }

    public UrlBuilder addParams(String key, String value) {
        // A repeated key replaces the earlier value.
        params.put(key, value);
        return this;
    }

    public UrlBuilder addParams(String key, long value) {
        // Example: 42 is stored as "42".
        return addParams(key, String.valueOf(value));
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParamsForString() {
        // The live map, so a caller's changes show in this builder.
        return params;
    }
}
