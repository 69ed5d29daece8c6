/*
 * Holds three ad network identifier constants, each produced by StringDecoder.decode once when the
 * class loads.
 */
package ads;

import text.StringDecoder;

public class AdNetworkIds {

	public static final String fenreriaId = StringDecoder.decode(new byte[] {  }, "");
	public static final String okspinId = StringDecoder.decode(new byte[] {  }, "");
	public static final String torronoId = StringDecoder.decode(new byte[] {  }, "");
}
