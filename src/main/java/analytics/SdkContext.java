package analytics;

/** The application context holder under another name. */
public class SdkContext extends core.AppContext {
}
