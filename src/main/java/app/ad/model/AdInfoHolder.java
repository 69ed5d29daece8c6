package app.ad.model;

public class AdInfoHolder {
    public AdBundle linear = new AdBundle();
}
