package lifecycle;

/** The session listener (EvroTo.AppListener) under the name analytics.Analytics implements. */
public interface TrackerCallback extends session.SessionListener {
}
