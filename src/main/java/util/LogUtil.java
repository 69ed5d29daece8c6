package util;

/** The logger under another name. */
public class LogUtil extends utils.Logger {
}
