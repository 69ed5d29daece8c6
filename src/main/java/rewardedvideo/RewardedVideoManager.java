/*
 * Keeps one shared, ordered list of rewarded-video ad units and chooses which one to show. The
 * list is rebuilt from a config given as a JSON array or as a list of maps, and falls back to one
 * default unit when that config is missing, empty or throws. Every unit reports to a single
 * internal listener, which passes events on to whatever outer listener is set at that moment.
 * After a show the manager may reload all units and set a flag, and the next ad close then reloads
 * them again.
 */
package rewardedvideo;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardedVideoManager {

	private static RewardedVideoManager instance = null;
	private final String TAG = textcodec.StringDecoder.decode(new byte[]{}, "");

	/**
	 * Creates the instance on its first call and returns that same object on every call after.
	 */
	public static RewardedVideoManager getInstance() {
		if (instance == null) {
			instance = new RewardedVideoManager();
		}
		return instance;
	}

	/**
	 * Attached to every unit this class creates. It reads getListener() when each event arrives,
	 * so a listener set later also receives events from units that already exist.
	 */
	private adcore.RewardedVideoListener internalListener;

	protected RewardedVideoManager() {
		listener = null;
		ads = null;
		needPreload = false;

		ads = new ArrayList<adcore.RewardedVideoAd>();
		internalListener = new adcore.RewardedVideoListener() {
			@Override
			public void onAdLoaded(adcore.RewardedVideoAd ad) {
				if (getListener() != null) {
					getListener().onAdLoaded(ad);
				}
			}

			@Override
			public void onAdLoadFailed(adcore.RewardedVideoAd ad) {
				if (getListener() != null) {
					getListener().onAdLoadFailed(ad);
				}
			}

			@Override
			public void onAdShown(adcore.RewardedVideoAd ad) {
				if (getListener() != null) {
					getListener().onAdShown(ad);
				}
			}

			@Override
			public void onAdClosed(adcore.RewardedVideoAd ad) {
				if (getListener() != null) {
					getListener().onAdClosed(ad);
				}
				// Reloads all units only if the latest showRewardedVideo call asked for a preload.
				preloadIfNeeded();
			}

			@Override
			public void onAdRewarded(adcore.RewardedVideoAd ad) {
				if (getListener() != null) {
					getListener().onAdRewarded(ad);
				}
			}
		};
	}

	/**
	 * Replaces whatever list exists with one default unit wired to the internal listener.
	 */
	public void init() {
		ads.clear();
		adnetwork.NetworkRewardedVideoAd ad = new adnetwork.NetworkRewardedVideoAd(sdkcore.SdkRuntime.getContext(), textcodec.StringDecoder.decode(new byte[]{}, ""));
		ad.setListener(internalListener);
		ads.add(ad);
	}

	public void setListener(adcore.RewardedVideoListener value) {
		listener = value;
	}

	public adcore.RewardedVideoListener getListener() {
		return this.listener;
	}

	private adcore.RewardedVideoListener listener;
	private List<adcore.RewardedVideoAd> ads;

	/**
	 * Written only by showRewardedVideo and read when an ad closes, so it carries that show's
	 * preload decision over to the close event.
	 */
	private boolean needPreload;

	private boolean isReloadEnabled() {
		return sdkcore.SdkRuntime.isReloadEnabled();
	}

	/**
	 * With a non-empty array, adds one unit for each entry whose type equals the required value
	 * and drops the rest, so the list can end up empty. A null or empty array, or an exception
	 * outside the per-entry reads, leaves just the default unit.
	 */
	public void loadFromArray(JSONArray rewardedAds) {
		Log.v(TAG, textcodec.StringDecoder.decode(new byte[]{}, ""));
		try {
			if (rewardedAds != null && rewardedAds.length() > 0) {
				this.ads.clear();
				for (int i = 0; i < rewardedAds.length(); i++) {
					// optJSONObject gives null for an element that is not an object. The opt calls
					// below then throw, the outer catch swallows it, and the entry keeps its
					// default values.
					JSONObject adObject = rewardedAds.optJSONObject(i);
					String adType = textcodec.StringDecoder.decode(new byte[]{}, "");
					// -1 stands for a sort or frequency value that is missing or cannot be parsed.
					int sort = -1;
					int freq = -1;
					// a failure while reading one value skips the values after it
					try {
						Object typeValue = adObject.opt(textcodec.StringDecoder.decode(new byte[]{}, ""));
						if (typeValue != null) {
							adType = typeValue.toString();
						}
						Object sortValue = adObject.opt(textcodec.StringDecoder.decode(new byte[]{}, ""));
						if (sortValue != null) {
							String sortStr = sortValue.toString();
							try {
								// Parsing through double accepts both "3" and "3.0", and the cast
								// truncates, so "2.9" becomes 2.
								sort = (int) Double.parseDouble(sortStr);
							} catch (Exception e) {
								//不处理
							}
						}
						try {
							Object freqValue = adObject.opt(textcodec.StringDecoder.decode(new byte[]{}, ""));
							if (freqValue != null) {
								String freqStr = freqValue.toString();
								try {
									freq = (int) Double.parseDouble(freqStr);
								} catch (Exception e) {
									//不处理
								}
							}
							try {
								Log.v(TAG, textcodec.StringDecoder.decode(new byte[]{}, "") + adType + textcodec.StringDecoder.decode(new byte[]{}, "") + sort + textcodec.StringDecoder.decode(new byte[]{}, "") + freq);
							} catch (Exception e) {
								//不处理log
							}
						} catch (Exception e) {
							//不处理
						}
					} catch (Exception e) {
						//不处理
					}
					// Entries with any other type create no unit.
					if (TextUtils.equals(adType, textcodec.StringDecoder.decode(new byte[]{}, ""))) {
						adnetwork.NetworkRewardedVideoAd maxAd = new adnetwork.NetworkRewardedVideoAd(sdkcore.SdkRuntime.getContext(), adType);
						maxAd.setSort(sort);
						maxAd.setLoopLimit(freq);
						maxAd.setListener(internalListener);
						this.ads.add(maxAd);
					}
				}
			} else {
				this.ads.clear();
				adnetwork.NetworkRewardedVideoAd ad = new adnetwork.NetworkRewardedVideoAd(sdkcore.SdkRuntime.getContext(), textcodec.StringDecoder.decode(new byte[]{}, ""));
				ad.setListener(internalListener);
				this.ads.add(ad);
			}
		} catch (Exception e) {
			this.ads.clear();
			adnetwork.NetworkRewardedVideoAd ad = new adnetwork.NetworkRewardedVideoAd(sdkcore.SdkRuntime.getContext(), textcodec.StringDecoder.decode(new byte[]{}, ""));
			ad.setListener(internalListener);
			this.ads.add(ad);
		}

		// When reload is enabled, every unit from the rebuilt list is reset, including the
		// fallback default unit.
		if (isReloadEnabled() && this.ads != null && this.ads.size() > 0) {
			for (int i = 0; i < this.ads.size(); i++) {
				this.ads.get(i).reset();
			}
		}
	}

	/**
	 * Both setConfig overloads only delegate to the matching loader.
	 */
	public void setConfig(JSONArray rewardedAds) {
		loadFromArray(rewardedAds);
	}

	public void setConfig(List<Map<String, Object>> rewardedAds) {
		loadFromList(rewardedAds);
	}

	public void loadFromList(List<Map<String, Object>> rewardedAds) {
		Log.v(TAG, textcodec.StringDecoder.decode(new byte[]{}, ""));
		try {
			if (rewardedAds != null && rewardedAds.size() > 0) {
				this.ads.clear();
				for (int i = 0; i < rewardedAds.size(); i++) {
					Map<String, Object> adObject = rewardedAds.get(i);
					String adType = textcodec.StringDecoder.decode(new byte[]{}, "");
					int sort = -1;
					int freq = -1;
					// a failure while reading one value skips the values after it
					try {
						// A type value that is not a String throws ClassCastException here. Sort
						// and frequency are then never read and stay -1. A null map element fails
						// the same way.
						adType = (String) adObject.get(textcodec.StringDecoder.decode(new byte[]{}, ""));
						Object sortValue = adObject.get(textcodec.StringDecoder.decode(new byte[]{}, ""));
						if (sortValue != null) {
							String sortStr = sortValue.toString();
							try {
								sort = (int) Double.parseDouble(sortStr);
							} catch (Exception e) {
								//不处理
							}
						}
						try {
							Object freqValue = adObject.get(textcodec.StringDecoder.decode(new byte[]{}, ""));
							if (freqValue != null) {
								String freqStr = freqValue.toString();
								try {
									freq = (int) Double.parseDouble(freqStr);
								} catch (Exception e) {
									//不处理
								}
							}
							try {
								Log.v(TAG, textcodec.StringDecoder.decode(new byte[]{22, 92, 89, 94, 20}, "") + adType + textcodec.StringDecoder.decode(new byte[]{}, "") + sort + textcodec.StringDecoder.decode(new byte[]{}, "") + freq);
							} catch (Exception e) {
								//不处理log
							}
						} catch (Exception e) {
							//不处理
						}
					} catch (Exception e) {
						//不处理
					}
					if (TextUtils.equals(adType, textcodec.StringDecoder.decode(new byte[]{}, ""))) {
						adnetwork.NetworkRewardedVideoAd maxAd = new adnetwork.NetworkRewardedVideoAd(sdkcore.SdkRuntime.getContext(), adType);
						maxAd.setSort(sort);
						maxAd.setLoopLimit(freq);
						maxAd.setListener(internalListener);
						this.ads.add(maxAd);
					}
				}
			} else {
				this.ads.clear();
				adnetwork.NetworkRewardedVideoAd ad = new adnetwork.NetworkRewardedVideoAd(sdkcore.SdkRuntime.getContext(), textcodec.StringDecoder.decode(new byte[]{}, ""));
				ad.setListener(internalListener);
				this.ads.add(ad);
			}
		} catch (Exception e) {
			this.ads.clear();
			adnetwork.NetworkRewardedVideoAd ad = new adnetwork.NetworkRewardedVideoAd(sdkcore.SdkRuntime.getContext(), textcodec.StringDecoder.decode(new byte[]{}, ""));
			ad.setListener(internalListener);
			this.ads.add(ad);
		}

		if (isReloadEnabled() && this.ads != null && this.ads.size() > 0) {
			for (int i = 0; i < this.ads.size(); i++) {
				this.ads.get(i).reset();
			}
		}
	}

	/**
	 * Returns true as soon as any unit in list order is ready. The fallback video is asked only
	 * when the list is empty, not when every unit is unready.
	 */
	public boolean hasRewardedVideo(String scene) {
		boolean ready = false;

		if (this.ads != null && this.ads.size() > 0) {
			for (int i = 0; i < this.ads.size(); i++) {
				ready = this.ads.get(i).isReady();
				if (ready) {
					break;
				}
			}
		} else {
			ready = fallbackads.FallbackRewardedVideo.getInstance().hasVideo();
		}

		return ready;
	}

	/**
	 * Checks isReady rather than canShow, so a unit skipped by showRewardedVideo's own checks can
	 * still be shown here. If no unit is ready, the fallback video is played.
	 */
	private void playOrFallback(String scene) {
		boolean shown = false;

		if (this.ads != null && this.ads.size() > 0) {
			for (int i = 0; i < this.ads.size(); i++) {
				adcore.RewardedVideoAd ad = this.ads.get(i);
				if (ad.isReady()) {
					shown = true;
					ad.show(scene);
					break;
				}
			}
		}

		if (!shown) {
			fallbackads.FallbackRewardedVideo.getInstance().showVideo();
		}
	}

	private void preloadIfNeeded() {
		if (needPreload) {
			if (this.ads != null && this.ads.size() > 0) {
				for (int i = 0; i < this.ads.size(); i++) {
					this.ads.get(i).load();
				}
			}
		}
	}

	/**
	 * With one unit, that unit is shown if ready, and a preload is always requested. With several
	 * units, the first one whose canShow is true is shown. A preload is requested when that shown
	 * unit is the last one and its loop count is reached. A skipped unit that is not limited also
	 * requests a preload, and a skipped limited unit requests one only if it is last. Example with
	 * two units: the first is limited and the second shows without reaching its loop count, so
	 * there is no preload.
	 */
	public void showRewardedVideo(String scene) {
		if (this.ads != null && this.ads.size() > 0) {
			int size = this.ads.size();
			boolean playedAd = false;
			boolean preloadAd = false;

			if (size == 1) {
				adcore.RewardedVideoAd ad = this.ads.get(0);
				if (ad.isReady()) {
					playedAd = true;
					ad.show(scene);
				}
				preloadAd = true;
			} else {
				for (int i = 0; i < size; i++) {
					adcore.RewardedVideoAd ad = this.ads.get(i);
					if (ad.canShow()) {
						if (ad.isLoopCountReached()) {
							//最后一个，满足frequency，所以需要预加载
							if (i == this.ads.size() - 1) {
								preloadAd = true;
							}
						}
						playedAd = true;
						ad.show(scene);
						break;
					} else {
						if (ad.isLimited()) {
							//受限时只有最后一个需要预加载
							if (i == this.ads.size() - 1) {
								preloadAd = true;
							}
						} else {
							//未受限，需要预加载
							preloadAd = true;
						}
					}
				}
			}

			// Runs when nothing was shown, including a single unit that was not ready.
			if (!playedAd) {
				playOrFallback(scene);
			}

			// Cleared on every call, so only a show that asked for a preload makes the next close
			// reload the units.
			needPreload = false;
			if (preloadAd) {
				needPreload = true;
				for (int i = 0; i < this.ads.size(); i++) {
					this.ads.get(i).load();
				}
			}

		} else {
			// An empty list, for example after a config in which no entry matched, goes straight
			// to the fallback video without a reload.
			fallbackads.FallbackRewardedVideo.getInstance().showVideo();
		}
	}
}
