package app.ad.model;

import java.util.ArrayList;
import java.util.List;

public class AdDetail {
    public String id, name, title, description, iconUrl;
    public List<String> imageUrls = new ArrayList<>();
    public int width, height;
    public List<AdInfoHolder> extras = new ArrayList<>();
}
