/*
 * Plain data holder pairing an id with a long expiry value.
 */
package com.appsflyer;

public class ExpiringId
{
    @annotation.FieldName("")
    public String id;
    @annotation.FieldName("")
    public long expireTime;
}
