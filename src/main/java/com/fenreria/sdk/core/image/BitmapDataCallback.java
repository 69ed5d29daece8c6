/*
 * The result of a bitmap load: the decoded bitmap, or a failure.
 */
package com.fenreria.sdk.core.image;

import android.graphics.Bitmap;

public interface BitmapDataCallback {
    void onResult(Bitmap bitmap);

    void onFailure();
}
