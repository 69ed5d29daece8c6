package json;

/** The JSON readers with defaults (melraNex.JsonUtils) under another name. */
public class JsonHelper extends melraNex.JsonUtils {
}
