package eventfilter;

/** The event settings of the remote config (event.EventConfig) under the name filtered tracking asks. */
public class EventFilter extends event.EventConfig {
}
