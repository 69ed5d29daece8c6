package connection;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.uBcYwfr_nabob_2;

import account.AccountState;

public class ReconnectManager implements events.EventListener {

    private static ReconnectManager instance;

    public static ReconnectManager getInstance() {
        if (instance == null) {
            instance = new ReconnectManager();
        }
        return instance;
    }

    private int pendingDelaySeconds;                               // 延时重连的秒数不为0时不能开始常规的重连任务
    private Handler mHandler = new Handler(Looper.getMainLooper());// 重连计时器
    private boolean reconnectPending = false;
    private int failureCount = 0; // 连接失败次数
    private int backoffSeconds = 1; // 重连间隔（秒）
    private boolean networkAvailable; // 记录上次网络可用状态
    private int lastNetworkType; // 记录上次触发网络变化的网络类型

    public void init() {
        events.EventBus.getInstance().register(this,
                events.EventType.NETWORK_CHANGED);
        events.EventBus.getInstance().register(this,
                events.EventType.CONNECTION_STATE_CHANGED);
        events.EventBus.getInstance().register(this,
                events.EventType.CONNECT_REQUESTED);
        events.EventBus.getInstance().register(this,
                events.EventType.IDLE);
        this.networkAvailable =
                util.DeviceUtils.isNetworkAvailable(uBcYwfr_nabob_2.WXOZYar_nabob());
        this.lastNetworkType =
                util.DeviceUtils.getNetworkType(uBcYwfr_nabob_2.WXOZYar_nabob());
        resetBackoff();
    }

    public void resetBackoff() {
        mHandler.removeCallbacks(mRunnable);
        reconnectPending = false;
        failureCount = 0;
        backoffSeconds = 1;
    }

    @Override
    public void onEvent(events.EventType event, Object params) {
        switch (event) {
            case CONNECTION_STATE_CHANGED:
                handleStateChange((ConnectionManager.State) params);
                break;
            case NETWORK_CHANGED:
                handleNetworkChange((Boolean) params);
                break;
            case CONNECT_REQUESTED:
                handleConnectEvent();
                break;
            case IDLE:
                handleNoop();
                break;
        }
    }

    // 收到连接请求
    private void handleConnectEvent() {
        // 未连接时尝试连接
        if (!ConnectionManager.getInstance().isConnected()) {
            connectIfNeeded();
        }
    }

    // 长连接状态发生变化
    private void handleStateChange(ConnectionManager.State state) {
        switch (state) {
            case CONNECTED:
                // 连接成功则停止重连定时器、重置重连参数
                resetBackoff();
                pendingDelaySeconds = 0;
                break;
            case DISCONNECTED:
                if (session.SessionManager.getInstance().isLoggedIn()) {
                    AccountState.setLoggedIn(false);
                }
                scheduleReconnect();
                break;
            default:
                break;
        }
    }

    private void scheduleReconnect() {
        if (hasPendingDelay()) {
            return;
        }
        ConnectionManager.State serverState = ConnectionManager.getInstance().getState();
        // 已连接或正在连接时不安排重连

        switch (serverState) {
            case CONNECTED:
            case CONNECTING:
            case LOGGING_IN:
                break;
            default:
                failureCount++;
                if (failureCount > 1) { // 从第二次失败起每次间隔加倍，最大60秒
                    backoffSeconds *= 2;
                    if (backoffSeconds > 60) {
                        backoffSeconds = 60;
                    }
                }
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, backoffSeconds * 1000);
        }
    }

    // 无延时重连且网络可用时发起连接
    private void connectIfNeeded() {
        if (hasPendingDelay()) {
            return;
        }
        if (uBcYwfr_nabob_2.Olvg5bD_nabob
                && util.DeviceUtils.isNetworkAvailable(uBcYwfr_nabob_2.WXOZYar_nabob())) {
            mHandler.removeCallbacks(mRunnable);
            ConnectionManager.getInstance().connect();
        }
    }

    // 网络发生变化尝试连接
    private void handleNetworkChange(boolean available) {
        int currentNetworkType =
                util.DeviceUtils.getNetworkType(uBcYwfr_nabob_2.WXOZYar_nabob());
        // 网络变为可用时尝试重新连接：网络原本不可用、网络类型改变或连接管理器需要重连
        if (available && (available != this.networkAvailable
                || currentNetworkType != lastNetworkType
                || ConnectionManager.getInstance().needsReconnect())) {
            resetBackoff();
            connectIfNeeded();
        }
        this.networkAvailable = available;
        this.lastNetworkType = util.DeviceUtils.getNetworkType(uBcYwfr_nabob_2.WXOZYar_nabob());
    }

    // 开始延时重连：在指定秒数内暂停常规重连，到时后重新连接
    public void scheduleDelayedReconnect(int seconds) {
        pendingDelaySeconds = seconds;
        mHandler.removeCallbacks(delayedReconnect);
        mHandler.postDelayed(delayedReconnect, pendingDelaySeconds * 1000);
    }

    boolean hasPendingDelay() {
        return pendingDelaySeconds != 0;
    }

    private void handleNoop() {
    }

    // 重连任务
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            connectIfNeeded();
        }
    };

    // 延迟重连
    Runnable delayedReconnect = new Runnable() {
        @Override
        public void run() {
            // 延时结束后：清除延时，重置重连参数，发起连接
            pendingDelaySeconds = 0;
            resetBackoff();
            connectIfNeeded();
        }
    };

    public void onResume() {
        // 若此前网络可用，则重置重连参数后尝试连接
        if (networkAvailable) {
            resetBackoff();
            connectIfNeeded();
        }
    }

}
