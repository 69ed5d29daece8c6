package com.appsflyer;

import decoder.StringDecryptor;

public class KeyHolderA {
    public static final String KEY = StringDecryptor.decrypt(new byte[]{}, "");
}
