package com.appsflyer;

/** The MAX adapter (AppLovinAdapter) under another name. */
public class MaxAds extends AppLovinAdapter {
}
