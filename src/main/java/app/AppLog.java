package app;

/** The logger under another name. */
public class AppLog extends utils.Logger {
}
