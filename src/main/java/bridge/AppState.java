package bridge;

/** Whether the game has started and its activity (core.SdkManager's fields), as the LayaAir bridge reads them. */
public class AppState extends core.SdkManager {
}
