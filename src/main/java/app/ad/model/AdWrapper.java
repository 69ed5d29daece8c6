package app.ad.model;

public class AdWrapper {
    public AdDetail detail = new AdDetail();
}
