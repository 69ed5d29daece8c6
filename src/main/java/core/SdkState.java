package core;

/** Whether the Unity game takes messages: set when the game says it is ready (CallbackProxy.start). */
public class SdkState {
    private static final SdkState INSTANCE = new SdkState();

    /**
     * Volatile, so a flag set on one thread is seen by the others.
     */
    public volatile boolean unityAvailable = false;

    public static SdkState getInstance() {
        return INSTANCE;
    }
}
