package startup;

/** The analytics and session start (analytics.Analytics.init) under the name the SDK manager starts them by. */
public class SdkInitializer extends analytics.Analytics {
}
