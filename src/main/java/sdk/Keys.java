/*
 * Public string keys shared across the SDK, each computed once by codec.StringCodec.decode when
 * the class is initialized. Because they come from a method call, they are not compile-time
 * constants and cannot serve as switch case labels.
 */
package sdk;

public class Keys {

    public static final String URL_PREFIX_KEY = codec.StringCodec.decode(new byte[] {}, "");

    public static final String UID_KEY = codec.StringCodec.decode(new byte[] {}, "");

    public static final String MSG_ID_KEY = codec.StringCodec.decode(new byte[] {}, "");

    public static final String WSS_URL_KEY = codec.StringCodec.decode(new byte[] {}, "");

    public static final String APP_PAUSE_TIME_KEY = codec.StringCodec.decode(new byte[] {}, "");

    public static final String MM2_UID_LONG_KEY = codec.StringCodec.decode(new byte[] {}, "");

    public static final String MM2_UID_TOKEN_KEY = codec.StringCodec.decode(new byte[] {}, "");

    public static final String MM2_WSS_URL_PREFIX_KEY = codec.StringCodec.decode(new byte[] {}, "");

}
