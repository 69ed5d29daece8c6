package config;

/** The master switch and sampling (manager.SwitchManager) under another name. */
public class SamplingConfig extends manager.SwitchManager {
}
