package util;

/** The game's "ready" (core.CallbackProxy.start) under the name the LayaAir bridge calls after its init. */
public class SdkInitializer extends core.CallbackProxy {
}
