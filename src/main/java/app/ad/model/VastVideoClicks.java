/*
 * The click-tracking list starts empty, never null, so callers can add to it directly.
 */
package app.ad.model;

import java.util.ArrayList;
import java.util.List;

public class VastVideoClicks {
    public String name, clickThrough;
    public List<String> clickTrackings = new ArrayList<>();
}
