package app.ad.model;

public class EventEntry {
    public int start, end;
    public String label;
}
