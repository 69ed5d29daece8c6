/*
 * Forwards analytics events to Umeng's MobclickAgent and adds a simple timer on top. startEvent
 * records a start time per event id. A later endEvent for the same id computes the elapsed
 * milliseconds, reports them as the event's value when they fall in range, and clears the entry.
 * START_TIMES is shared by all callers and guarded by its own monitor, so start and end calls may
 * come from different threads.
 */
package melraNex;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import wKYEVcm_nabob.wKYEVcm_nabob_2;

public class UmengEvents {

    /**
     * Maps an event id to its System.currentTimeMillis start; a repeated startEvent for the same
     * id overwrites the earlier time, so only the latest start is measured.
     */
    private final static Map<String, Long> START_TIMES = new HashMap<String, Long>();

    /**
     * 统计事件发生次数
     *
     * @param id
     *            事件id
     */
    public static void onEvent(Context context, String id, String value) {
        MobclickAgent.onEvent(context, id, value);
    }

    /**
     * 统计事件发生次数
     *
     * @param id
     *            事件id
     */
    public static void onEvent(Context context, String id) {
        MobclickAgent.onEvent(context, id);
    }

    /**
     * 统计自定义事件键值对发生次数
     *
     * @param id
     *            事件ID
     * @param m
     *            键值对
     */
    public static void onEvent(Context context, String id, Map<String, String> m) {
        MobclickAgent.onEvent(context, id, m);
    }

    /**
     * 统计事件发生的次数，并计算事件的值
     *
     * @param du
     *            事件对应的值
     */
    public static void onEventValue(Context context, String id, Map<String, String> m, int du) {
        MobclickAgent.onEventValue(context, id, m, du);
    }

    /**
     * 统计事件发生的次数，并计算事件的值，du的范围是(0, maxSecond)
     */
    public static void onEventValueInRange(Context context, String id, Map<String, String> m, int du, int maxSecond) {
        // Both bounds are exclusive and compared directly against du, e.g. du 5 with maxSecond 5
        // is logged as an error instead of being sent.
        if (du > 0 && du < maxSecond) {
            MobclickAgent.onEventValue(context, id, m, du);
        } else {
            String msgKey = wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
            Log.e(msgKey, wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + id + wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + du);
        }
    }

    /**
     * 用于计算函数/方法耗时做开始统计
     */
    public static void startEvent(Context context, String eventId) {
        synchronized (START_TIMES) {
            START_TIMES.put(eventId, System.currentTimeMillis());
        }
    }

    /**
     * 用于计算函数/方法耗时做结束统计
     *
     * @return du值, 单位毫秒
     */
    public static long endEvent(Context context, String eventId) {
        // 2147483 seconds is the largest whole second count whose milliseconds still fit in an
        // int: 2147483 × 1000 = 2147483000, below 2147483647.
        return endEvent(context, eventId, 2147483);
    }

    /**
     * 用于计算函数/方法耗时做结束统计
     *
     * @param maxSecond 以秒为单位,表示du的范围[0, maxSecond]
     * @return du值, 单位毫秒
     */
    public static long endEvent(Context context, String eventId, int maxSecond) {
        int du = 0;
        try {
            synchronized (START_TIMES) {
                Long time = START_TIMES.get(eventId);
                if (time != null) {
                    // Elapsed milliseconds are cast to int; a zero or negative result, e.g. after
                    // the clock moves back, is not reported but is still returned.
                    du = (int) (System.currentTimeMillis() - time);
                    // Here the limit is checked in whole seconds: du 4999 gives 4 and passes with
                    // maxSecond 5, while du 5000 gives 5 and is dropped.
                    if (du > 0 && du / 1000 < maxSecond) {
                        onEventValue(context, eventId, null, du);
                    }

                    // The entry is removed whether or not the value was reported, so a second
                    // endEvent for the same id returns 0.
                    START_TIMES.remove(eventId);
                    return du;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no start was recorded for the id or when reporting threw.
        return 0;
    }

}
