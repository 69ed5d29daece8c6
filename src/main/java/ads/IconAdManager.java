package ads;

/** The icon ads (IconAdBridge) under the name the extra SDK uses. */
public class IconAdManager extends IconAdBridge {
}
