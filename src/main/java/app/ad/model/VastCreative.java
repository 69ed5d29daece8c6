/*
 * One creative, with a linear part that starts empty, not null.
 */
package app.ad.model;

public class VastCreative {
    public VastLinear linear = new VastLinear();
}
