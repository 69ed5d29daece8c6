package app.ad.model;

import java.util.ArrayList;
import java.util.List;

public class ResourceList {
    public String name, clickThrough;
    public List<String> files = new ArrayList<>();
}
