/*
 * Builds a cache file name from AdUtils.hash of the URL, keeping a short extension.
 */
package app.cache.file;

import android.text.TextUtils;

import ad.sdk.util.AdUtils;

public class UrlFileNamer {

    public String fileNameFor(String url) {
        String extension = "";
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Keeps at most four characters after a last dot that follows the last slash: "a/b.jpeg"
        // keeps "jpeg", "a/b.html5" keeps none.
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length()) { //限制 4：后缀最多是 4位
            extension = url.substring(dotIndex + 1, url.length());
        }
        final String fileNameForUrl = AdUtils.hash(url);
        return !TextUtils.isEmpty(extension) ? fileNameForUrl + "." + extension : fileNameForUrl;
    }

}
