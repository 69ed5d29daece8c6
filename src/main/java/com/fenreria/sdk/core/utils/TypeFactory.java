package com.fenreria.sdk.core.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class TypeFactory {
    /**
     * The file extension of the url with its dot, e.g. ".mp4", or "" when it has none.
     */
    public static String getExtension(String url) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // A null or empty result both give "", so callers can always append it.
        return TextUtils.isEmpty(ext) ? "" : "." + ext;
    }
}
