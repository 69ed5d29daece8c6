/*
 * Renders a name together with an optional, already-built JSONObject nested under a second key.
 */
package items;

import decoder.StringDecoder;

import org.json.JSONObject;

public class ObjectItem extends JsonItem {

    String name;
    JSONObject data = null;

    public ObjectItem(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject item = new JSONObject();
        try {
            item.put(StringDecoder.decode(new byte[]{}, ""), name);
            // The null check keeps the nested key absent when no data was given; put with null
            // would drop it anyway.
            if (data != null) {
                item.put(StringDecoder.decode(new byte[]{}, ""), data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
