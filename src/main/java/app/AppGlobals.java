package app;

/** The app's globals that the billing helper reads: the context (core.AppContext) and where a purchase started. */
public class AppGlobals extends core.AppContext {

    /**
     * Static and mutable: one value for the whole process, and the last write wins.
     */
    public static String purchaseSource;
}
