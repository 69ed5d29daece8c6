/*
 * Inline ad data: text fields, impression URLs, size and creatives. Lists start empty and strings
 * start null.
 */
package app.ad.model;

import java.util.ArrayList;
import java.util.List;

public class VastInLine {
    public String id, adTitle, description, deepLink, imageUrl;
    public List<String> impressionUrls = new ArrayList<>();
    public int width, height;
    public List<VastCreative> creatives = new ArrayList<>();
}
