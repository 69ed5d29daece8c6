package app.ad.model;

public class EventEntry {
    public int start, end, width;
    public String label;
}
