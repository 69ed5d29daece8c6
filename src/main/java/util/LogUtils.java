package util;

/** The logger (utils.Logger) under another name. */
public class LogUtils extends utils.Logger {
}
