package app.ad.model;

public class AdInfoHolder {
    public AdBundle bundle = new AdBundle();
}
