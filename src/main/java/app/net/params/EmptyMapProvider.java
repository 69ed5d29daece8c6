/*
 * MapProvider that ignores the URL and returns a new, empty, mutable HashMap on each call.
 */
package app.net.params;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供空的参数列表
 */
public class EmptyMapProvider implements MapProvider {

    @Override
    public Map<String, String> getParams(String url) {
        return new HashMap<>();
    }

}
