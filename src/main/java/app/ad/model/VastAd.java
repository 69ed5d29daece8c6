/*
 * Top of the ad model; holds an inline part that starts empty.
 */
package app.ad.model;

public class VastAd {
    public VastInLine inLine = new VastInLine();
}
