package callback;

/** What the extra SDK's rewarded waterfall tells its listener (adbase.AdListener) under another name. */
public interface OnRewardListener extends adbase.AdListener {
}
