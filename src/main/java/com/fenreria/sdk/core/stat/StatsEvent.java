/*
 * Base for statistics events: toJsonTree wraps a subclass's module, event name and creation time
 * around that subclass's own fields, which Gson writes with underscore names. The transient
 * timestamp stays out of those fields.
 */
package com.fenreria.sdk.core.stat;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class StatsEvent {

    public final transient long timestampMs = System.currentTimeMillis();

    public static final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    public abstract String getModule();

    public abstract String getEventName();

    public JsonElement toJsonTree() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("module", getModule());
        jsonObject.addProperty("event", getEventName());
        jsonObject.addProperty("eventMs", this.timestampMs);
        JsonElement data = gson.toJsonTree(this);
        // data holds the fields' JSON text as a string value, not as a nested object.
        jsonObject.addProperty("data", data.toString());
        return jsonObject;
    }

}
