/*
 * Has no fields; VastLinear keeps a list of these as staticResources.
 */
package app.ad.model;

public class VastStaticResource {
}
