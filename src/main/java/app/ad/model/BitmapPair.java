/*
 * Groups two public Bitmap fields, image and thumbnail, both null until assigned.
 */
package app.ad.model;

import android.graphics.Bitmap;

public class BitmapPair{
    public Bitmap image;
    public Bitmap thumbnail;
}
