package unity;

import core.MessageSender;
import core.SdkState;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityBridge extends MessageSender {
    private final String unityObjectName = decoder.StringDecoder.decode(new byte[]{}, "");

    /** The order history and the ad results reach the game by the same messages. */
    public UnityBridge() {
        bridge.DataBridge.getInstance().setSender(this::send);
        callback.GameCallback.getInstance().setSender(this::send);
    }

    @Override
    protected boolean send(String methodName, String message) {
        // Messages are only forwarded to Unity once the SDK allows it
        if (!SdkState.getInstance().unityAvailable) {
            Log.e(decoder.StringDecoder.decode(new byte[]{}, ""), decoder.StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        UnityPlayer.UnitySendMessage(this.unityObjectName, methodName, message);
        return true;
    }
}
