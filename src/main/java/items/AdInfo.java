/*
 * Holds one ad event's descriptive fields and serializes them into a flat JSONObject through the
 * JsonItem contract. Three constructors fill progressively more fields, and any field a shorter
 * constructor does not set stays null. toJSONObject writes every field under a key obtained from
 * StringDecoder, and a JSONException is printed rather than thrown, so callers always get an
 * object back, possibly partial.
 */
package items;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo extends JsonItem {

    String adSource;
    String type;
    String id;
    String name;
    String title;
    double price;
    String extra1;
    String extra2;
    String network;
    String extra3;
    String extra4;
    String sdkVersion;

    /**
     * extra1 through extra4, network and sdkVersion all stay null with this constructor.
     */
    public AdInfo(String adSource, String type, String id, String name, String title,
                  double price) {
        this.adSource = adSource;
        this.type = type;
        this.id = id;
        this.name = name;
        this.title = title;
        this.price = price;
    }

    /**
     * requestId and placementId are stored in extra1 and extra2; extra4 and sdkVersion stay null
     * with this constructor.
     */
    public AdInfo(String adSource, String type, String id, String name, String title,
                  double price, String requestId, String placementId, String network, String extra3) {
        this.adSource = adSource;
        this.type = type;
        this.id = id;
        this.name = name;
        this.title = title;
        this.price = price;
        this.extra1 = requestId;
        this.extra2 = placementId;
        this.network = network;
        this.extra3 = extra3;
    }

    public AdInfo(String adSource, String type, String id, String name, String title,
                  double price, String requestId, String placementId, String network, String extra3,
                  String extra4, String sdkVersion) {
        this.adSource = adSource;
        this.type = type;
        this.id = id;
        this.name = name;
        this.title = title;
        this.price = price;
        this.extra1 = requestId;
        this.extra2 = placementId;
        this.network = network;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.sdkVersion = sdkVersion;
    }

    /**
     * org.json's put removes the key when the value is null, so fields the chosen constructor
     * never set are absent from the output rather than written as JSON null.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject item = new JSONObject();
        try {
            item.put(StringDecoder.decode(new byte[]{}, ""), adSource);
            item.put(StringDecoder.decode(new byte[]{}, ""), type);
            item.put(StringDecoder.decode(new byte[]{}, ""), id);
            item.put(StringDecoder.decode(new byte[]{}, ""), name);
            item.put(StringDecoder.decode(new byte[]{}, ""), title);
            // A NaN or infinite price makes put throw JSONException; the catch then skips price
            // and every field after it.
            item.put(StringDecoder.decode(new byte[]{}, ""), price);
            item.put(StringDecoder.decode(new byte[]{}, ""), extra1);
            item.put(StringDecoder.decode(new byte[]{}, ""), extra2);
            item.put(StringDecoder.decode(new byte[]{}, ""), network);
            item.put(StringDecoder.decode(new byte[]{}, ""), extra3);
            item.put(StringDecoder.decode(new byte[]{}, ""), extra4);
            item.put(StringDecoder.decode(new byte[]{}, ""), sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
