package connection;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.uBcYwfr_nabob_2;

import user.UserStatus;

public class ReconnectManager implements events.EventListener
{
    private static ReconnectManager instance;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int delaySeconds;
    private boolean connectPending = false;
    private int failureCount = 0;
    private boolean networkAvailable;
    private int networkType;
    private int retryDelay = 1;
    Runnable mRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            tryConnect();
        }
    };
    Runnable delayedConnectRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            ReconnectManager.this.delaySeconds = 0;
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
        events.EventBus.getInstance().register(this, events.Event.NETWORK_CHANGED);
        events.EventBus.getInstance().register(this, events.Event.CONNECTION_STATE_CHANGED);
        events.EventBus.getInstance().register(this, events.Event.APP_FOREGROUND);
        events.EventBus.getInstance().register(this, events.Event.APP_BACKGROUND);

        this.networkAvailable = utils.DeviceUtils.isNetworkAvailable(uBcYwfr_nabob_2.WXOZYar_nabob());
        this.networkType = utils.DeviceUtils.getNetworkType(uBcYwfr_nabob_2.WXOZYar_nabob());
        this.resetState();
    }

    public void resetState()
    {
        mHandler.removeCallbacks(mRunnable);
        this.connectPending = false;
        this.failureCount = 0;
        this.retryDelay = 1;
    }

    @Override
    public void onEvent(events.Event event, Object data)
    {
        switch (event)
        {
            case NETWORK_CHANGED:
                this.onNetworkChanged((Boolean) data);
                break;
            case CONNECTION_STATE_CHANGED:
                this.handleConnectionState((ConnectionManager.State) data);
                break;
            case APP_FOREGROUND:
                this.checkConnectivity();
                break;
            case APP_BACKGROUND:
                this.onEmpty();
                break;
            default:
                break;
        }
    }

    private void checkConnectivity()
    {
        if (!ConnectionManager.getInstance().isConnected())
        {
            tryConnect();
        }
    }

    private void handleConnectionState(ConnectionManager.State state)
    {
        switch (state)
        {
            case CONNECTED:
                resetState();
                delaySeconds = 0;
                break;
            case DISCONNECTED:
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
        if (hasPendingDelay())
        {
            return;
        }
        ConnectionManager.State state = ConnectionManager.getInstance().getState();
        switch (state)
        {
            case LOGGING_IN:
            case CONNECTED:
            case CONNECTING:
                return;
        }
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
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, retryDelay * 1000);
    }

    private void tryConnect()
    {
        if (hasPendingDelay())
        {
            return;
        }
        if (uBcYwfr_nabob_2.Olvg5bD_nabob && utils.DeviceUtils.isNetworkAvailable(uBcYwfr_nabob_2.WXOZYar_nabob()))
        {
            mHandler.removeCallbacks(mRunnable);
            ConnectionManager.getInstance().connect();
        }
    }

    private void onNetworkChanged(boolean available)
    {
        int currentNetworkType = utils.DeviceUtils.getNetworkType(uBcYwfr_nabob_2.WXOZYar_nabob());
        if (available && (available != this.networkAvailable || currentNetworkType != networkType ||
                ConnectionManager.getInstance().needsReconnect()))
        {
            resetState();
            tryConnect();
        }

        this.networkAvailable = available;
        this.networkType = utils.DeviceUtils.getNetworkType(uBcYwfr_nabob_2.WXOZYar_nabob());
    }

    private void onEmpty()
    {

    }

    public void scheduleConnect(int delay)
    {
        delaySeconds = delay;
        mHandler.removeCallbacks(delayedConnectRunnable);
        mHandler.postDelayed(delayedConnectRunnable, delaySeconds * 1000);
    }

    boolean hasPendingDelay()
    {
        return delaySeconds != 0;
    }

    public void onResume()
    {
        if (networkAvailable)
        {
            resetState();
            tryConnect();
        }
    }
}
