package legacy;

/** The session's duration (core.BillingSessionTracker) under the older SDK's name. */
public class LegacySessionTracker extends core.BillingSessionTracker {
}
