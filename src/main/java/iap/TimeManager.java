package iap;

/** The server time (core.TimeSync) under the name this package asks it of. */
class TimeManager extends core.TimeSync {
}
