package com.appsflyer;

/** A subscription for the game (ExpiringId: its SKU and when it ends) under another name. */
public class Subscription extends ExpiringId {
}
