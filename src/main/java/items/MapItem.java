/*
 * Renders a name plus an optional map of parameters, with the map becoming a nested JSONObject
 * under its own key.
 */
package items;

import decoder.StringDecoder;

import java.util.Map;

import org.json.JSONObject;

public class MapItem extends JsonItem {

    String name;
    Map<String, Object> params = null;

    public MapItem(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject item = new JSONObject();
        try {
            item.put(StringDecoder.decode(new byte[]{}, ""), name);
            // A null map leaves out the nested object entirely, so the output holds only the name.
            if (params != null) {
                JSONObject paramsObj = new JSONObject();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Each entry has its own try, so an entry that put rejects, such as one with a
                    // null key, is skipped while the rest are still copied.
                    try {
                        paramsObj.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                item.put(StringDecoder.decode(new byte[]{}, ""), paramsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
