package com.appsflyer;

/** Umeng (com.appsflyer.UmengHelper) under another name. */
public class T4jvkSl_nabob_2 extends UmengHelper {
}
