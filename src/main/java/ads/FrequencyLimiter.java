/*
 * Gates ad displays for one ad unit with two limits: a cooldown in seconds since the last display,
 * and a cap on total displays. The display count is stored through Prefs under a per-unit key and
 * reloaded in the constructor. The last display time is kept only in memory. Callers check canShow
 * before showing and call recordShown afterwards; reset clears the stored count.
 */
package ads;

import android.content.Context;
import android.util.Log;

import storage.Prefs;
import text.StringDecoder;

public class FrequencyLimiter {

	private final String TAG = StringDecoder.decode(new byte[] {  }, "");
	private Context context;

	/**
	 * A value of zero or below turns the cap off, and -1 is the default.
	 */
	private int maxCount = -1;

	/**
	 * A value of zero or below turns the cooldown off.
	 */
	private int windowSeconds = -1;

	private int shownCount = 0;

	private long lastShownTime = 0;

	private static String keyPrefix = StringDecoder.decode(new byte[] {  }, "");
	private String unitId = "";

	public FrequencyLimiter(Context context, String unitId) {
		this.context = context;
		this.unitId = unitId;

		shownCount = Prefs.getInt(context, storageKey(), 0);
	}

	private String storageKey() {
		return keyPrefix + unitId;
	}

	private void save() {
		Prefs.putInt(context, storageKey(), shownCount);
	}

	private boolean isLimited() {
		long now = System.currentTimeMillis();

		// For example, a 30 second window with the last display 10 seconds ago gives 10000 <=
		// 30000, so the ad is limited. A new instance starts lastShownTime at 0, so the cooldown
		// does not apply until recordShown runs.
		boolean inShortCD = windowSeconds > 0 && (now - lastShownTime) <= windowSeconds * 1000;
		boolean inLongCD = maxCount > 0 && shownCount >= maxCount;
		boolean limited = inShortCD || inLongCD;

		Log.v(TAG, StringDecoder.decode(new byte[] {  }, "") +
				unitId +
				StringDecoder.decode(new byte[] {  }, "") +
				limited +
				StringDecoder.decode(new byte[] {  }, "") +
				(now - lastShownTime) +
				StringDecoder.decode(new byte[] {  }, "") +
				windowSeconds +
				StringDecoder.decode(new byte[] {  }, "") +
				shownCount +
				StringDecoder.decode(new byte[] {  }, "") +
				maxCount);
		return limited;
	}

	// 重置展示次数
	public void reset() {
		shownCount = 0;
		save();
	}

	// 设置展示次数上限
	public void setMaxCount(int count) {
		this.maxCount = count;
	}

	// 设置短时间冷却时间（秒）
	public void setWindowSeconds(int second) {
		this.windowSeconds = second;
	}

	// 记录一次展示
	public void recordShown() {
		shownCount++;
		// Sets the start of the cooldown, and save stores only the count.
		lastShownTime = System.currentTimeMillis();
		save();
	}

	// 判断是否可以展示
	public boolean canShow() {
		return !isLimited();
	}

}
