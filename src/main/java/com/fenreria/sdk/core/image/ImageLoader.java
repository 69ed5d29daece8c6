package com.fenreria.sdk.core.image;

import android.widget.ImageView;

import app.image.ImageLoadTask;

import java.lang.ref.WeakReference;

public class ImageLoader {
    /**
     * Shows the image at url in the view, from the disk cache or else downloaded into it.
     */
    public static void displayImage(ImageView view, String url, int width, int height) {
        ImageLoadTask loader = new ImageLoadTask(view.getContext(), url, width, height);
        // A weak reference lets the view be collected if it goes away before the image arrives.
        loader.imageViewRef = new WeakReference<>(view);
        loader.load();
    }
}
