package com.appsflyer;

/** Umeng (com.appsflyer.UmengHelper) under another name. */
public class UmengAnalytics extends UmengHelper {
}
