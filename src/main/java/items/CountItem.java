/*
 * Wraps a label and an integer count as a two-key JSONObject, with keys taken from StringDecoder.
 */
package items;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CountItem extends JsonItem {

    String label;
    int count;

    public CountItem(String label,int count) {
        this.label = label;
        this.count = count;
    }

    /**
     * A null label leaves its key out, because put with a null value removes the key; a
     * JSONException is only printed, never thrown.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject item = new JSONObject();
        try {
            item.put(StringDecoder.decode(new byte[]{}, ""), label);
            item.put(StringDecoder.decode(new byte[]{}, ""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

}
