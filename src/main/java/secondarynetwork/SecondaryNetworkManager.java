package secondarynetwork;

/** The extra SDK's second network, OkSpin (okspin.OkSpinManager), under another name. */
public class SecondaryNetworkManager extends okspin.OkSpinManager {
}
