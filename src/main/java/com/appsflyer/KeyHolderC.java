package com.appsflyer;

import decoder.StringDecryptor;

public class KeyHolderC {
    public static final String KEY = StringDecryptor.decrypt(new byte[]{}, "");
}
