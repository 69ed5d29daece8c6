package callback;

import android.util.Log;

/**
 * Tells the game the results of its ads. Each event goes to the game's message path as a message named after
 * the event, carrying the scene (or the error); until the path is set the events are only logged.
 */
public class GameCallback {
    private static final String TAG = "GameCallback";
    private static final GameCallback INSTANCE = new GameCallback();

    /** The game's message path (the Unity messages): a method of the game and its argument. */
    public interface Sender {
        boolean send(String method, String message);
    }

    private Sender sender;

    public static GameCallback getInstance() {
        return INSTANCE;
    }

    /**
     * Null goes back to logging only.
     */
    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Without a sender the event is logged at verbose level and lost; it is not queued for a later
     * sender.
     */
    private void send(String method, String message) {
        if (sender == null) {
            Log.v(TAG, method + " " + message);
            return;
        }
        // The sender's result is ignored, so an event the game refuses is neither retried nor
        // logged.
        sender.send(method, message);
    }

    public void onRewardedVideoAdFailed(String scene) {
        send("onRewardedVideoAdFailed", scene);
    }

    public void onRewardedVideoAdRewarded(String scene) {
        send("onRewardedVideoAdRewarded", scene);
    }

    public void onRewardedVideoAdShown(String scene) {
        send("onRewardedVideoAdShown", scene);
    }

    public void onRewardedVideoAdClosed(String scene) {
        send("onRewardedVideoAdClosed", scene);
    }

    /**
     * Interstitial and banner failures carry the error text, not the scene.
     */
    public void onInterstitialAdFailed(String error) {
        send("onInterstitialAdFailed", error);
    }

    public void onInterstitialAdClicked(String scene) {
        send("onInterstitialAdClicked", scene);
    }

    public void onInterstitialAdClosed(String scene) {
        send("onInterstitialAdClosed", scene);
    }

    public void onBannerAdFailed(String error) {
        send("onBannerAdFailed", error);
    }

    public void onBannerAdClicked(String scene) {
        send("onBannerAdClicked", scene);
    }

    public void onBannerAdClosed(String scene) {
        send("onBannerAdClosed", scene);
    }
}
