/*
 * Runs the session as a state machine: DISCONNECTED, then CONNECTING on connect, LOGGING_IN on
 * SOCKET_OPENED, and CONNECTED after a login reply without error. Any SOCKET_CLOSED or
 * SOCKET_FAILED event, or a login error, goes back to DISCONNECTED, and only from there can
 * connect start again. init must run first, because every transition after CONNECTING is driven by
 * EventBus events it registers for. setState posts only real changes.
 */
package connection;

import android.text.TextUtils;

import com.appsflyer.GsonHolder;

import message.MessageTypes;
import message.PayloadEnvelope;

import response.LoginResponse;

import user.UserInfo;
import user.UserStatus;

/**
 * The game session: connect the socket (SocketConnection), log in when it opens, and post each change of the
 * session's state as CONNECTION_STATE_CHANGED.
 */
public class ConnectionManager implements events.EventListener {
    private static ConnectionManager instance;

    public enum State {
        DISCONNECTED, CONNECTING, LOGGING_IN, CONNECTED
    }

    private State state = State.DISCONNECTED;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Until this runs, no socket events arrive and the state stays at CONNECTING after connect.
     */
    public void init() {
        events.EventBus.getInstance().register(this, events.EventType.SOCKET_OPENED);
        events.EventBus.getInstance().register(this, events.EventType.SERVER_MESSAGE);
        events.EventBus.getInstance().register(this, events.EventType.SOCKET_CLOSED);
        events.EventBus.getInstance().register(this, events.EventType.SOCKET_FAILED);
    }

    public State getState() {
        return state;
    }

    public boolean isConnected() {
        return state == State.CONNECTED;
    }

    /** Whether no session is open or on its way. */
    public boolean needsReconnect() {
        return state == State.DISCONNECTED;
    }

    /** Opens a session unless one is open or on its way. */
    public void connect() {
        // For example, a second call while CONNECTING or LOGGING_IN returns at once, so only one
        // socket connect is in flight.
        if (state != State.DISCONNECTED) {
            return;
        }
        // The state changes before the socket call, so a connect call made in between is already
        // rejected.
        setState(State.CONNECTING);
        SocketConnection.getInstance().connect();
    }

    @Override
    public void onEvent(events.EventType type, Object data) {
        switch (type) {
            case SOCKET_OPENED:
                setState(State.LOGGING_IN);
                // A null or empty uid sends LoginCommand; a uid kept from an earlier login sends
                // ReloginCommand.
                SocketConnection.getInstance().sendEvent(TextUtils.isEmpty(UserInfo.getUid())
                        ? new commands.LoginCommand() : new commands.ReloginCommand());
                break;
            case SERVER_MESSAGE:
                PayloadEnvelope message = (PayloadEnvelope) data;
                // Server messages are ignored unless a login is pending and the type is
                // s2cRegLogin.
                if (state == State.LOGGING_IN && MessageTypes.s2cRegLogin.equals(message.type)) {
                    onLogin(GsonHolder.getGson().fromJson(message.payloadId, LoginResponse.class));
                }
                break;
            // Reached on SOCKET_CLOSED, SOCKET_FAILED or any other event type delivered here.
            default:
                setState(State.DISCONNECTED);
                break;
        }
    }

    private void onLogin(LoginResponse response) {
        if (!TextUtils.isEmpty(response.error)) {
            // A must-delay error also schedules a reconnect after data.delay, but the state still
            // drops to DISCONNECTED below.
            if (ErrorMessages.RELOGIN_MUST_DELAY.equals(response.error) && response.data != null) {
                ReconnectManager.getInstance().scheduleConnect(response.data.delay);
            }
            setState(State.DISCONNECTED);
            return;
        }
        // The stored uid is kept when the reply carries none.
        if (response.data != null && !TextUtils.isEmpty(response.data.uid)) {
            UserInfo.setUid(response.data.uid);
        }
        UserStatus.setOnline(true);
        setState(State.CONNECTED);
    }

    private void setState(State newState) {
        // Repeated transitions to the same state post no CONNECTION_STATE_CHANGED event.
        if (state == newState) {
            return;
        }
        state = newState;
        events.EventBus.getInstance().post(events.EventType.CONNECTION_STATE_CHANGED, newState);
    }
}
