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
     * @param eventName 【事件的名字】 事件主题
     */
    void logEvent(String eventName, long idStart, String action, long lastIDEntered, long idEnd);

    /**
     * Overloads differ only in parameter count and order, so swapping the long arguments still
     * compiles without error.
     */
    void logEvent(String eventName, long idStart, long idEnd);

    /**
     * Three longs follow the name here, against two in the overload above.
     */
    void logEvent(String eventName, long idEnd, long value, long timestampStart);
}
