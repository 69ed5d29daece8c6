package tracker;

/** The SDK manager (sdk.SdkManager) under the name the network receiver tells of changes. */
public class EventTracker extends sdk.SdkManager {
}
