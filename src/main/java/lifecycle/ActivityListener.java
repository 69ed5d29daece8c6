package lifecycle;

/** The launcher's game callback: the messages to the Unity game (unity.UnityBridge). */
public class ActivityListener extends unity.UnityBridge {
}
