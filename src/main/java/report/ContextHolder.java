package report;

/** The application context holder under another name. */
public class ContextHolder extends core.AppContext {
}
