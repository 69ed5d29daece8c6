/*
 * Linear creative data: id and duration as text, plus media files, clicks, static resources and
 * tracking events, all starting empty.
 */
package app.ad.model;

import java.util.ArrayList;
import java.util.List;

public class VastLinear {
    public String id, duration;
    public List<VastMediaFile> mediaFiles = new ArrayList<>();
    public VastVideoClicks videoClicks = new VastVideoClicks();
    public List<VastStaticResource> staticResources = new ArrayList<>();
    public List<KeyValue> trackingEvents = new ArrayList<>();

}
