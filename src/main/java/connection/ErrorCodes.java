/*
 * Holds two shared string constants, each decoded once when the class loads.
 */
package connection;

public class ErrorCodes {

    public static final String reloginMustDelay = codec.StringDecoder.decode(new byte[]{}, "");

    public static final String cfcMismatched = codec.StringDecoder.decode(new byte[]{}, "");

}
