/*
 * Holds a single string constant, KEY, decoded when the class loads.
 */
package com.appsflyer;

public class ConfigKeys
{
    public static final String KEY;
    
    static {
        KEY = decoder.StringDecoder.decode(new byte[0], "");
    }
}
