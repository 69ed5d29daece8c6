/*
 * Callback contract that receives a JSONObject together with the ApiRequest passed as its source.
 */
package api;

import org.json.JSONObject;

public interface JsonCallback {

    void onJson(ApiRequest source, JSONObject json);
}
