package app.ad.model;

import java.util.ArrayList;
import java.util.List;

public class AdBundle {
    public String id, duration;
    public List<EventEntry> progressRanges = new ArrayList<>();
    public ResourceList resources = new ResourceList();
    public List<EmptyModel> tasks = new ArrayList<>();
    public List<KeyValue> keyValues = new ArrayList<>();

}
