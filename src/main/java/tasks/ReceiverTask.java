package tasks;

/** What waits for the network: once it is back the remote config is fetched and queued analytics are sent. */
public class ReceiverTask {

    public static void execute() {
        // The remote config is fetched first, then queued events are sent.
        sdk.SdkManager.getInstance().fetchRemoteConfig();
        sdk.SdkManager.getInstance().flushEvents();
    }
}
