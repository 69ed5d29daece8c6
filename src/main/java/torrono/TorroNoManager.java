package torrono;

/** Torrono's interactive ads (interactive.InteractiveAdManager) under the name the icon ads use. */
public class TorroNoManager extends interactive.InteractiveAdManager {
}
