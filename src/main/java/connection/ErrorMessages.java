/*
 * Holds three message constants, each set once in the static initializer by decoding a byte array
 * with StringDecoder.
 */
package connection;

public class ErrorMessages
{
	public static final String RELOGIN_MUST_DELAY;
	public static final String CFC_MISMATCHED;
	public static final String MUST_UPDATE;

	static
	{
		RELOGIN_MUST_DELAY = strings.StringDecoder.decode(new byte[] { }, "");
		CFC_MISMATCHED = strings.StringDecoder.decode(new byte[] { }, "");
		MUST_UPDATE = strings.StringDecoder.decode(new byte[] { }, "");
	}
}
