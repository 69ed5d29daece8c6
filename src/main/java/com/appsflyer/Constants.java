/*
 * Holds string constants that decoder.StringDecoder produces once, when the class loads: five KEY_
 * fields and a three-entry SDK_NAMES array.
 */
package com.appsflyer;

public class Constants
{
    
    public static final String KEY_NAME;
    public static final String KEY_VALUE;
    public static final String KEY_TYPE;
    public static final String KEY_SOURCE;
    public static final String KEY_VERSION;
    public static final String[] SDK_NAMES;
    
    static {
        KEY_NAME = decoder.StringDecoder.decode(new byte[0], "");
        KEY_VALUE = decoder.StringDecoder.decode(new byte[0], "");
        KEY_TYPE = decoder.StringDecoder.decode(new byte[0], "");
        KEY_SOURCE = decoder.StringDecoder.decode(new byte[0], "");
        KEY_VERSION = decoder.StringDecoder.decode(new byte[0], "");
        // The field is final, but the array is public, so callers can still replace its three
        // entries.
        SDK_NAMES = new String[] { decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], ""), decoder.StringDecoder.decode(new byte[0], "") };
    }
}
