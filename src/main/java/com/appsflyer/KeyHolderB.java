package com.appsflyer;

import decoder.StringDecryptor;

public class KeyHolderB {
    public static final String KEY = StringDecryptor.decrypt(new byte[]{}, "");
}
