/*
 * Converts advert JSON to and from AdvertData subclasses, chosen by the "type" field, and builds
 * the native ad object from the "admnative" block. deserialize looks up the class registered for
 * the type and binds the common fields with snake_case names. It then picks an AdObject class by
 * style id and copies each numbered asset into the field whose AdAssetId annotation carries that
 * id. serialize writes the advert with the same naming and adds its ad object under "admnative".
 */
package app.net.response;

import com.fenreria.sdk.core.annotation.AdAssetId;
import com.fenreria.sdk.core.bean.AdvertData;
import com.fenreria.sdk.core.bean.SspAdvert;
import com.fenreria.sdk.core.bean.asset.AdAsset;
import com.fenreria.sdk.core.bean.asset.AdObject;
import com.fenreria.sdk.core.bean.asset.AdObjectStyle;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AdvertTypeAdapter implements JsonSerializer, JsonDeserializer {

  /**
   * Maps a type name to its class; only "ssp" is registered by default, and registering an
   * existing name replaces its class.
   */
  public Map<String, Class<? extends AdvertData>> adTypes = new HashMap<>();

  public AdvertTypeAdapter() {
    registerType("ssp", SspAdvert.class);
  }

  public void registerType(String type, Class<? extends AdvertData> clazz) {
    adTypes.put(type, clazz);
  }

  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
    AdvertData advert = (AdvertData) src;
    // A fresh Gson with no adapters is used, so nested serialization never calls back into this
    // method; LOWER_CASE_WITH_UNDERSCORES turns a field styleId into style_id.
    Gson gson = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();
    JsonElement advertElement = gson.toJsonTree(advert);
    JsonObject obj = advertElement.getAsJsonObject();
    obj.add("admnative", gson.toJsonTree(advert.getAdObject()));
    return obj;
  }

  @Override
  public Object deserialize(JsonElement jsonElement, Type typeOfT,
      JsonDeserializationContext context) {
    if (jsonElement != null) {
      JsonObject object = jsonElement.getAsJsonObject();

      JsonElement typeObj = object.get("type");
      String type = typeObj.getAsString();

      Gson gson = new GsonBuilder()
          .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
          .create();
      // Null input or an unregistered type yields null rather than an exception.
      Class<? extends AdvertData> cls = adTypes.get(type);

      if (cls != null) {

        AdvertData instance = gson.fromJson(object, cls);

        AdObject adObject = null;

        boolean enablePreRender = false;
        String fixStyleId = null;
        // An "sdk" advert gets its object built only when default_ad is true, and a present
        // default_ad_styleid overrides the parsed style id. Every other type always reaches
        // setAdObject, which may receive null when admnative is missing or the style is unknown.
        if ("sdk".equals(type)) {
          JsonElement isDefaultAdEle = object.get("default_ad");
          JsonElement fixStyleIdEle = object.get("default_ad_styleid");
          enablePreRender =
              isDefaultAdEle != null ? isDefaultAdEle.getAsBoolean() : false;
          fixStyleId = fixStyleIdEle != null ? fixStyleIdEle.getAsString() : null;
        }

        if (enablePreRender || !"sdk".equals(type)) {

          String styleId =
              fixStyleId != null ? fixStyleId : instance.getStyleId();

          JsonElement nativeObj = object.get("admnative");
          if (nativeObj != null) {

            Class<? extends AdObject> styleCls = AdObjectStyle.clsOfStyle(styleId);

            if (styleCls != null) {

              adObject = gson.fromJson(nativeObj, styleCls);

              // Assets are indexed by id, and a repeated id keeps its last entry.
              Map<Integer, JsonObject> assets = new HashMap<>();
              if (adObject.getAssets() != null) {
                for (AdAsset asset : adObject.getAssets()) {
                  assets.put(asset.getId(), asset.getData());
                }
              }

              // Only fields declared on the style class itself are scanned, not inherited ones. An
              // annotated field whose id has no asset is set to null, because Gson returns null
              // for a null element.
              Field[] fields = styleCls.getDeclaredFields();
              for (Field field : fields) {
                AdAssetId adAsset = field.getAnnotation(AdAssetId.class);
                if (adAsset != null) {
                  int id = adAsset.id();
                  JsonObject jsonObj = assets.get(id);
                  Object data = gson.fromJson(jsonObj, field.getType());
                  try {
                    field.setAccessible(true);
                    field.set(adObject, data);
                  } catch (IllegalAccessException e) {
                    e.printStackTrace();
                  }
                }
              }
            }
          }
          instance.setAdObject(adObject);
        }
        return instance;
      }
    }
    return null;
  }
}
