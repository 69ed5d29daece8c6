package session;

/** The process-level SDK manager (sdk.SdkManager) under the name the activity-level one calls. */
public class SessionManager extends sdk.SdkManager {
}
