/*
 * Contract for supplying string key-value parameters for a given URL.
 */
package app.net.params;

import java.util.Map;

/**
 * 参数提供者
 */
public interface MapProvider {

    Map<String, String> getParams(String url);

}
