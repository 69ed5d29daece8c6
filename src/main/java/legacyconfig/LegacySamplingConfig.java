package legacyconfig;

/** The master switch and sampling (manager.SwitchManager) under another name. */
public class LegacySamplingConfig extends manager.SwitchManager {
}
