package com.appsflyer;

import annotation.FieldName;

public class ItemInfo {
    @FieldName("")
    public String id;
    @FieldName("")
    public String name;
    @FieldName("")
    public String type;
    @FieldName("")
    public String url;
}
