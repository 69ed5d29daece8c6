package com.appsflyer;

/** The logger (utils.Logger) under another name. */
public class AppLogger extends utils.Logger {
}
