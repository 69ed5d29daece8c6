/*
 * Turns a JSON reply into an object of the given class using one shared Gson. That Gson maps
 * snake_case JSON names onto camelCase fields and uses AdvertTypeAdapter for AdvertData. Optional
 * keys name a path of nested objects to walk before binding.
 */
package com.fenreria.sdk.core.net.base;

import app.net.response.AdvertTypeAdapter;

import com.fenreria.sdk.core.bean.AdvertData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class GsonResultParse<T> implements ResultParse<T> {
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).registerTypeAdapter(AdvertData.class, new AdvertTypeAdapter()).create();
    public final Class<T> clazz;
    public final String[] keys;

    public GsonResultParse(Class<T> clazz) {
        this(clazz, new String[0]);
    }

    public GsonResultParse(Class<T> clazz, String... keys) {
        this.clazz = clazz;
        this.keys = keys;
    }

    @Override
    public T parse(JsonElement jsonElement) {
        JsonElement element = jsonElement;
        // Keys are followed in order: with keys {"data", "advert"}, the object at json.data.advert
        // is bound. If the last key is missing, element becomes null and the call ends in the
        // JsonParseException below.
        if (this.keys != null && this.keys.length > 0) {
            String[] path = this.keys;
            int length = path.length;

            for (int i = 0; i < length; ++i) {
                String key = path[i];
                element = element.getAsJsonObject().get(key);
            }
        }

        T t;
        try {
            t = gson.fromJson(element, this.clazz);
        } catch (Exception e) {
            throw new JsonParseException(e.getMessage());
        }

        // A null result, such as from a JSON null, fails with the whole original reply
        // pretty-printed, not just the walked sub-element.
        if (t == null) {
            throw new JsonParseException("json parse error: \n" + (new GsonBuilder()).setPrettyPrinting().create().toJson(jsonElement));
        } else {
            return t;
        }
    }

    @Override
    public T parse(String text) {
        // Text is first parsed into a tree, so both overloads share the same path walk and
        // binding.
        return this.parse((new JsonParser()).parse(text));
    }
}
