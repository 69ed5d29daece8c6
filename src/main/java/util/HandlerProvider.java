package util;

/** The main-thread handler holder (core.AppContext) under another name. */
public class HandlerProvider extends core.AppContext {
}
