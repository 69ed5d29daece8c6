package legacy;

/** The game's own event reports (core.EventReporter) under the older SDK's name. */
public class LegacyEventReporter extends core.EventReporter {
}
