/*
 * Empty configuration class with no fields or methods.
 */
package config;

public class AdConfig {

}
