package com.appsflyer;

import serialization.SerializedKey;

public class ItemInfo {
    @SerializedKey("")
    public String id;
    @SerializedKey("")
    public String name;
    @SerializedKey("")
    public String type;
    @SerializedKey("")
    public String url;
}
