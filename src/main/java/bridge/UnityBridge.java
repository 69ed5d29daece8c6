package bridge;

/** The Unity launcher's way into the SDK layer (core.SdkManager): register and the activity lifecycle. */
public class UnityBridge extends core.SdkManager {
}
