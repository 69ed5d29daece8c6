package EvroTo;

import android.app.Activity;

/**
 * 日志事件监听器
 */
public interface AppListener {
    void onForeground();

    void onBackground();

    /**
     * @param activity 当前的Activity
     */
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    /**
     * @param sessionId 当前会话的id
     */
    void logEvent(String sessionId, long sessionStart, String pageName, long pageStart, long pageTime);

    /**
     * Overloads differ only in parameter count and order, so swapping the long arguments still
     * compiles without error.
     */
    void logEvent(String sessionId, long sessionStart, long duration);

    /**
     * Three longs follow the name here, against two in the overload above.
     */
    void logEvent(String sessionId, long sessionStart, long lastPingTime, long interval);
}
