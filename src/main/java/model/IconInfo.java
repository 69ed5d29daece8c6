/*
 * Plain icon record whose public fields are mapped through FieldName annotations.
 */
package model;

import annotation.FieldName;

public class IconInfo {
    @FieldName("")
    public String name;
    @FieldName("")
    public String description;
    @FieldName("")
    public int width;
    @FieldName("")
    public int height;
    @FieldName("")
    public String tag;

}
