package tertiarynetwork;

/** The extra SDK's third network, Torrono (interactive.InteractiveAdManager), under another name. */
public class TertiaryNetworkManager extends interactive.InteractiveAdManager {
}
