package reward;

/** A rewarded video as the game hears of it: the scene it was shown for. */
public interface RewardedVideoInfo {
    /**
     * Every ad passed to RewardedVideoListener must implement this, or the listener's casts fail.
     */
    String getScene();
}
