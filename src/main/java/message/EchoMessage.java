/*
 * Holds the c2sEcho message type name, decoded once when the class loads.
 */
package message;

import text.StringDecoder;

public class EchoMessage {

	public static final String c2sEcho = StringDecoder.decode(new byte[] {  }, "");
}
