package session;

/** What SessionTracker reports to: the app listener (EvroTo.AppListener) under another name. */
public interface SessionListener extends EvroTo.AppListener {
}
