package sdk.internal.core.net.http.base;

import com.appsflyer.GsonHolder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/** A request's address and parameters, and the parsing of its answer. */
public abstract class ResponseParser {
    public final String url;
    /**
     * Filled through params(). A non-empty map makes HttpRequest send a form POST.
     */
    public final Map<String, String> params = new HashMap<>();

    protected ResponseParser(String url) {
        this.url = url;
    }

    public ResponseParser params(Map<String, String> params) {
        // Null is ignored, and a repeated key overwrites the earlier value.
        if (params != null) this.params.putAll(params);
        return this;
    }

    /** The text itself for String, else the JSON read into the type. */
    public static Object parse(String body, Type type) {
        // An identity check: only exactly String.class skips JSON parsing.
        if (type == String.class) return body;
        return GsonHolder.getGson().fromJson(body, type);
    }
}
