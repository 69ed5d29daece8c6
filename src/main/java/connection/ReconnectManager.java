/*
 * Drives reconnection of the long-lived connection from EventBus events: network changes,
 * connection-state changes, coming to the foreground, and explicit connect requests. When
 * DISCONNECTED arrives, a retry is posted on a main-looper Handler with a delay that doubles from
 * the second failure on, up to 60 seconds; CONNECTED cancels that timer and resets the counters.
 * scheduleConnect sets a hold in delaySeconds, and while it is set both scheduleReconnect and
 * tryConnect return early; when the hold expires, delayedConnectRunnable clears it and connects.
 * init must run first, because it registers the listeners and records the starting network state
 * that onNetworkChanged and onResume compare against.
 */
package connection;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.AppRuntime;

import user.UserStatus;

public class ReconnectManager implements events.EventListener
{
    /**
     * Created lazily on the first getInstance call.
     */
    private static ReconnectManager instance;
    /**
     * Bound to the main looper, so both runnables run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());// 重连计时器
    private int delaySeconds;                               // 延时重连的秒数不为0时不能开始常规的重连任务
    private boolean connectPending = false;
    private int failureCount = 0; // 连接失败次数
    private boolean networkAvailable; // 记录上次网络可用状态
    private int networkType; // 记录上次触发网络变化的网络类型
    /**
     * Kept between 1 and 60; scheduleReconnect doubles it, and resetState puts it back to 1.
     */
    private int retryDelay = 1; // 重连间隔（秒）
    // 重连任务
    Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The regular retry posted by scheduleReconnect; it still goes through the hold,
            // foreground and network checks in tryConnect.
            tryConnect();
        }
    };
    // 延迟重连
    Runnable delayedConnectRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // 延时结束后：清除延时，重置重连参数，发起连接
            ReconnectManager.this.delaySeconds = 0;
            // delaySeconds is cleared just above, so tryConnect is no longer blocked; resetState
            // also drops any queued regular retry and restarts backoff from 1 second.
            ReconnectManager.this.resetState();
            tryConnect();
        }
    };

    public static ReconnectManager getInstance()
    {
        if (instance == null)
        {
            instance = new ReconnectManager();
        }
        return instance;
    }

    public void init()
    {
        // Each event type is registered separately; onEvent dispatches on the type.
        events.EventBus.getInstance().register(this, events.EventType.NETWORK_CHANGED);
        events.EventBus.getInstance().register(this, events.EventType.CONNECTION_STATE_CHANGED);
        events.EventBus.getInstance().register(this, events.EventType.APP_FOREGROUND);
        events.EventBus.getInstance().register(this, events.EventType.APP_BACKGROUND);
        events.EventBus.getInstance().register(this, events.EventType.CONNECT_REQUESTED);
        events.EventBus.getInstance().register(this, events.EventType.IDLE);

        // Baseline for onNetworkChanged, which reconnects only when availability or network type
        // differ from these recorded values.
        this.networkAvailable = utils.DeviceUtils.isNetworkAvailable(AppRuntime.getContext());
        this.networkType = utils.DeviceUtils.getNetworkType(AppRuntime.getContext());
        this.resetState();
    }

    public void resetState()
    {
        // Cancels only the regular retry; a pending delayedConnectRunnable stays queued.
        mHandler.removeCallbacks(mRunnable);
        this.connectPending = false;
        this.failureCount = 0;
        this.retryDelay = 1;
    }

    public void resetBackoff()
    {
        resetState();
    }

    @Override
    public void onEvent(events.EventType event, Object data)
    {
        // data must match the event: a Boolean for NETWORK_CHANGED and a ConnectionManager.State
        // for CONNECTION_STATE_CHANGED, otherwise the cast or unboxing throws.
        switch (event)
        {
            case NETWORK_CHANGED:
                this.onNetworkChanged((Boolean) data);
                break;
            case CONNECTION_STATE_CHANGED:
                this.handleConnectionState((ConnectionManager.State) data);
                break;
            case APP_FOREGROUND:
            case CONNECT_REQUESTED:
                this.checkConnectivity();
                break;
            case APP_BACKGROUND:
            case IDLE:
                this.onEmpty();
                break;
            default:
                break;
        }
    }

    // 收到连接请求
    private void checkConnectivity()
    {
        // 未连接时尝试连接
        if (!ConnectionManager.getInstance().isConnected())
        {
            tryConnect();
        }
    }

    // 长连接状态发生变化
    private void handleConnectionState(ConnectionManager.State state)
    {
        switch (state)
        {
            case CONNECTED:
                // 连接成功则停止重连定时器、重置重连参数
                resetState();
                // Clears any hold, so later disconnects can schedule retries again.
                delaySeconds = 0;
                break;
            case DISCONNECTED:
                // Marks the user offline only when the SDK config asks for it; the retry is
                // scheduled either way.
                if (config.SdkConfig.getInstance().isOfflineOnDisconnect())
                {
                    UserStatus.setOnline(false);
                }
                scheduleReconnect();
                break;
        }
    }

    private void scheduleReconnect()
    {
        // No regular retry is queued during a hold; delayedConnectRunnable connects when it ends.
        if (hasPendingDelay())
        {
            return;
        }
        // Re-reads the live state, so a late DISCONNECTED event is ignored if a new attempt is
        // already under way.
        ConnectionManager.State state = ConnectionManager.getInstance().getState();
        // 已连接或正在连接时不安排重连
        switch (state)
        {
            case LOGGING_IN:
            case CONNECTED:
            case CONNECTING:
                return;
        }
        // Worked delays: failures 1 to 6 give 1, 2, 4, 8, 16 and 32 seconds, and the seventh would
        // give 64, which is capped to 60.
        failureCount++;
        // Exponential backoff from the second failure on, capped at 60 seconds
        if (failureCount > 1)
        {
            retryDelay *= 2;
            if (retryDelay > 60)
            {
                retryDelay = 60;
            }
        }
        // Removing before posting keeps at most one regular retry queued.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, retryDelay * 1000);
    }

    // 无延时重连且网络可用时发起连接
    private void tryConnect()
    {
        if (hasPendingDelay())
        {
            return;
        }
        // Connects only in the foreground with a network; otherwise nothing is queued here, and a
        // later foreground, connect-request or network event retries.
        if (AppRuntime.inForeground && utils.DeviceUtils.isNetworkAvailable(AppRuntime.getContext()))
        {
            // A direct attempt replaces any queued backoff retry.
            mHandler.removeCallbacks(mRunnable);
            ConnectionManager.getInstance().connect();
        }
    }

    // 网络发生变化尝试连接
    private void onNetworkChanged(boolean available)
    {
        // Example: moving from one network type to another while still available reconnects even
        // though availability did not change.
        int currentNetworkType = utils.DeviceUtils.getNetworkType(AppRuntime.getContext());
        // 网络变为可用时尝试重新连接：网络原本不可用、网络类型改变或连接管理器需要重连
        if (available && (available != this.networkAvailable || currentNetworkType != networkType ||
                ConnectionManager.getInstance().needsReconnect()))
        {
            resetState();
            tryConnect();
        }

        // Recorded on every change, including losses, so the next gain of the network is seen as a
        // change.
        this.networkAvailable = available;
        this.networkType = utils.DeviceUtils.getNetworkType(AppRuntime.getContext());
    }

    private void onEmpty()
    {

    }

    // 开始延时重连：在指定秒数内暂停常规重连，到时后重新连接
    public void scheduleConnect(int delay)
    {
        // A delay of 0 sets no hold and posts the runnable with no wait.
        delaySeconds = delay;
        mHandler.removeCallbacks(delayedConnectRunnable);
        mHandler.postDelayed(delayedConnectRunnable, delaySeconds * 1000);
    }

    public void scheduleDelayedReconnect(int seconds)
    {
        scheduleConnect(seconds);
    }

    boolean hasPendingDelay()
    {
        // Any non-zero value counts as a hold, whatever time remains.
        return delaySeconds != 0;
    }

    public void onResume()
    {
        // 若此前网络可用，则重置重连参数后尝试连接
        if (networkAvailable)
        {
            // Uses the availability recorded at the last network event, not a fresh query;
            // tryConnect checks the network again before connecting.
            resetState();
            tryConnect();
        }
    }
}
