/*
 * Callbacks OkSpinManager relays from the OkSpin SDK: init result, icon load, show failure and
 * click, and the opening and closing of the interactive page and offer wall, each keyed by ad id.
 */
package okspin;

public interface OkSpinListener {
    void onInitSuccess();

    void onInitFailed(com.spin.ok.gp.utils.Error error);

    void onIconReady(String adId);

    void onIconLoadFailed(String adId, com.spin.ok.gp.utils.Error error);

    void onIconShowFailed(String adId, com.spin.ok.gp.utils.Error error);

    void onIconClick(String adId);

    void onInteractiveOpen(String adId);

    void onInteractiveOpenFailed(String adId, com.spin.ok.gp.utils.Error error);

    void onInteractiveClose(String adId);

    void onOfferWallOpen(String adId);

    void onOfferWallOpenFailed(String adId, com.spin.ok.gp.utils.Error error);

    void onOfferWallClose(String adId);
}
