package core;

/** How long the player's current session has run so far (session.SessionTracker's session). */
public class BillingSessionTracker {
    private static final BillingSessionTracker INSTANCE = new BillingSessionTracker();

    public static BillingSessionTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the static session duration, so every instance gives the same value.
     */
    public long getSessionDuration() {
        return session.SessionTracker.getSessionDuration();
    }
}
