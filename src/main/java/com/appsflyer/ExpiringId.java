package com.appsflyer;

public class ExpiringId
{
    @serialization.JsonKey("")
    public String id;
    @serialization.JsonKey("")
    public long expireTime;
}
