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
     * The session's end, with its length in milliseconds.
     */
    void logEvent(String sessionId, long sessionStart, long duration);

    /**
     * A ping while the session runs, with the time since the last one.
     */
    void logEvent(String sessionId, long sessionStart, long lastPingTime, long interval);
}
