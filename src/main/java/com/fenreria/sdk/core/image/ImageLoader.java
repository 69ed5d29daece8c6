package com.fenreria.sdk.core.image;

import android.widget.ImageView;

import app.image.ImageLoader2;

import java.lang.ref.WeakReference;

public class ImageLoader {
    /**
     * Shows the image at url in the view, from the disk cache or else downloaded into it.
     */
    public static void displayImage(ImageView view, String url, int width, int height) {
        ImageLoader2 loader = new ImageLoader2(view.getContext(), url, width, height);
        loader.imageViewRef = new WeakReference<>(view);
        loader.load();
    }
}
