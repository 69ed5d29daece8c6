/*
 * Pairs a name with a string value and renders both under StringDecoder keys in one JSONObject.
 */
package items;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueItem extends JsonItem {

    String name;
    String value;

    public KeyValueItem(String name,String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Failures are printed, not thrown, so a partially filled object can come back; a null value
     * simply omits its key.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject item = new JSONObject();
        try {
            item.put(StringDecoder.decode(new byte[]{}, ""), name);
            item.put(StringDecoder.decode(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

}
