/*
 * Defines the one method item types implement to render themselves as a JSONObject.
 */
package items;

import org.json.JSONObject;

public abstract class JsonItem {
    public abstract JSONObject toJSONObject();
}
