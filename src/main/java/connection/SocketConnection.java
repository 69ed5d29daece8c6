/*
 * Builds the list of WebSocket server URLs from SocketConfig.serverUrls, hands it to
 * SocketConnector, adopts the socket that connects first, and turns its callbacks into EventBus
 * events: SOCKET_OPENED, SERVER_MESSAGE, SOCKET_CLOSED and SOCKET_FAILED. Each callback first
 * checks that it comes from the current socket, so a socket replaced by a newer connect posts
 * nothing. The URL list is cached in urls and rebuilt only when it is null or after setCustomUrl.
 * sendEvent lets login and relogin commands through before ConnectionManager reports a connection,
 * and holds back every other command until then.
 */
package connection;

import commands.ReloginCommand;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.appsflyer.SocketConfig;
import com.appsflyer.AppLogger;
import com.appsflyer.AppRuntime;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import user.UserInfo;

import transport.ManagedSocket;

public class SocketConnection extends WebSocketListener
{
	private String url = "";
	private static String TAG;
	private static SocketConnection instance;

	private ManagedSocket socket;

	/* Value used in place of the user id in the connection URLs;
	cleared after the next successful connect.
	*/
	private boolean hasCustomUrl = false;
	/**
	 * resolveId uses this only when there is no uid; setting it through setCustomUrl also makes
	 * connect rebuild urls.
	 */
	private String customUrl = null;

	public String getUrl()
	{
		return url;
	}

	static
	{
		TAG = strings.StringDecoder.decode(new byte[] { }, "");
	}

	public static SocketConnection getInstance()
	{
		if (instance == null)
		{
			instance = new SocketConnection();
		}
		return instance;
	}

	/**
	 * Picks the id in this order: the uid passed through extractId, then customUrl, then the
	 * device id. A non-empty uid that extractId rejects gives an empty id rather than falling
	 * through to the other sources.
	 */
	private String resolveId()
	{
		String id = UserInfo.getUid();
		if (!TextUtils.isEmpty(id))
		{
			id = extractId(id);
			Log.v(TAG, strings.StringDecoder.decode(new byte[] { }, "") + id); //$NON-NLS-1$
		}
		else if (customUrl != null)
		{
			id = customUrl;
			Log.v(TAG, strings.StringDecoder.decode(new byte[] { }, "") + id); //$NON-NLS-1$
		}
		else
		{
			id = utils.DeviceUtils.getDeviceId();
			Log.v(TAG, strings.StringDecoder.decode(new byte[] { }, "") + id); //$NON-NLS-1$
		}
		return id;
	}

	/**
	 * Returns the last separator-delimited segment of the uid if there are at least two segments
	 * and DeviceUtils.isValidId accepts it; otherwise returns an empty string. String.split treats
	 * the separator as a regular expression.
	 */
	private String extractId(String id)
	{
		if (TextUtils.isEmpty(id)) return ""; //$NON-NLS-1$
		if (!TextUtils.isEmpty(id) && id.contains(strings.StringDecoder.decode(new byte[] { }, ""))) //$NON-NLS-1$
		{
			String[] array = id.split(strings.StringDecoder.decode(new byte[] { }, "")); //$NON-NLS-1$
			if (array.length > 1 && utils.DeviceUtils.isValidId(array[array.length - 1]))
			{
				id = array[array.length - 1];
				return id;
			}
		}
		return "";
	}

	String[] urls;

	public void connect()
	{
		// A pending custom value forces the cached URLs to be rebuilt with the new id.
		if (hasCustomUrl)
		{
			urls = null;
		}
		if (urls == null)
		{
			// One URL per configured server, in the same order, so SocketConnector tries them in
			// that order.
			urls = new String[SocketConfig.serverUrls.length];
			// The path suffix depends on whether the app is a debug build.
			String subPath = utils.AppUtils.isDebug(AppRuntime.getContext()) ?
					strings.StringDecoder.decode(new byte[] { }, "") :
					strings.StringDecoder.decode(new byte[] { }, ""); //$NON-NLS-1$
			for (int i = 0; i < urls.length; i++)
			{
				urls[i] = SocketConfig.serverUrls[i] + subPath;
				if (config.SdkConfig.getInstance().isUserIdInUrl())
				{
					urls[i] += strings.StringDecoder.decode(new byte[] { }, ""); //$NON-NLS-1$
					// resolveId is called once per URL, so every URL carries the id from the same
					// sources.
					urls[i] += resolveId();
				}
				// Which extra-parameter suffix is added depends on whether the id segment was
				// appended just above.
				if (config.SdkConfig.getInstance().isExtraParamEnabled())
				{
					if (config.SdkConfig.getInstance().isUserIdInUrl())
					{
						urls[i] += strings.StringDecoder.decode(new byte[] { }, ""); //$NON-NLS-1$
					}
					else
					{
						urls[i] += strings.StringDecoder.decode(new byte[] { }, ""); //$NON-NLS-1$
					}
				}
			}
		}
		// The field is cleared before cancelling, so callbacks from the old socket fail the
		// identity check and post no events.
		WebSocket old = socket;
		socket = null;
		if (old != null)
		{
			old.cancel();
		}

		metrics.ConnectionTracker.getInstance().onConnectStart();

		transport.SocketConnector.getInstance().connect(
				urls,
				new transport.SocketConnector.Callback()
				{

					// The field is set before onOpen is called, because onOpen ignores any socket
					// other than the current one.
					@Override
					public void onConnected(ManagedSocket socket,
							Response response)
					{
						Log.v(strings.StringDecoder.decode(new byte[] { }, ""),
								strings.StringDecoder.decode(new byte[] { }, "")); //$NON-NLS-1$
						metrics.ConnectionTracker.getInstance().onConnectSuccess();

						SocketConnection.this.hasCustomUrl = false;
						SocketConnection.this.customUrl = null;
						SocketConnection.this.url = socket.getUrl();
						SocketConnection.this.socket = socket;
						socket.setListener(SocketConnection.this);
						SocketConnection.this.onOpen(socket, response);
					}

					// The socket field is normally null here, since it was cleared before
					// connecting, so passing null passes the identity check in onClosed and posts
					// SOCKET_CLOSED.
					@Override
					public void onAllFailed()
					{
						// report the failed attempt as a closed socket
						SocketConnection.this.onClosed(null, 0, ""); //$NON-NLS-1$
					}
				});

	}

	/**
	 * Reads the field once, so a close on another thread between the check and the send cannot
	 * cause a null dereference; returns false when there is no socket.
	 */
	boolean send(String json)
	{
		WebSocket current = socket;
		if (current == null)
		{
			return false;
		}
		return current.send(json);
	}

	public boolean sendEvent(message.Envelope<?> command)
	{
		if (command instanceof commands.LoginCommand
				|| command instanceof ReloginCommand
				|| ConnectionManager.getInstance().isConnected())
		{
			return this.send(com.appsflyer.GsonHolder.getGson().toJson(command));
		}
		return false;
	}

	@Override
	public void onOpen(WebSocket webSocket, Response response)
	{
		if (this.socket != webSocket)
			return;
		AppLogger.d(TAG, strings.StringDecoder.decode(new byte[] { }, "")); //$NON-NLS-1$
		events.EventBus.getInstance().post(events.EventType.SOCKET_OPENED, null);
	}

	@Override
	public void onMessage(WebSocket webSocket, String text)
	{
		if (this.socket != webSocket)
			return;
		AppLogger.d(TAG, strings.StringDecoder.decode(new byte[] { }, "")); //$NON-NLS-1$
		// The raw JSON text is kept in payloadId alongside the parsed fields.
		protocol.ServerMessage command = com.appsflyer.GsonHolder.getGson().fromJson(text, protocol.ServerMessage.class);
		command.payloadId = text;
		events.EventBus.getInstance().post(events.EventType.SERVER_MESSAGE, command);
	}

	@Override
	public void onClosing(WebSocket webSocket, int code, String text)
	{
		if (this.socket != webSocket)
			return;
		AppLogger.d(TAG, strings.StringDecoder.decode(new byte[] { }, "")); //$NON-NLS-1$
	}

	@Override
	public void onClosed(WebSocket webSocket, int code, String text)
	{
		if (this.socket != webSocket)
			return;
		onClosed();
		AppLogger.d(TAG, strings.StringDecoder.decode(new byte[] { }, "")); //$NON-NLS-1$
		events.EventBus.getInstance().post(events.EventType.SOCKET_CLOSED, null);
	}

	/**
	 * With the field cleared, send returns false until a new connect succeeds.
	 */
	private void onClosed()
	{
		socket = null;
	}

	@Override
	public void onFailure(WebSocket webSocket, Throwable failure,
			@Nullable Response response)
	{
		if (this.socket != webSocket)
			return;
		onClosed();
		AppLogger.d(TAG, strings.StringDecoder.decode(new byte[] { }, "")); //$NON-NLS-1$
		events.EventBus.getInstance().post(events.EventType.SOCKET_FAILED, null);
	}

	public void init()
	{

	}

	/**
	 * Takes effect on the next connect and is cleared once that connect succeeds.
	 */
	public void setCustomUrl(String customUrl)
	{
		this.hasCustomUrl = true;
		this.customUrl = customUrl;
	}
}
