package model;

import annotations.FieldKey;

public class IconInfo {
    @FieldKey("")
    public String name;
    @FieldKey("")
    public String description;
    @FieldKey("")
    public int width;
    @FieldKey("")
    public int height;
    @FieldKey("")
    public String tag;

}
