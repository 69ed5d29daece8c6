/*
 * Decodes an image file into a Bitmap sized for the requested width and height, as the source of a
 * Single. Decoding runs on whichever thread subscribes, so the callers pair it with
 * Schedulers.io() to keep it off the main thread.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenreria.sdk.core.utils.BitmapUtil;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.io.File;

public final class BitmapDecoder implements SingleOnSubscribe<Bitmap> {
    public final File file;
    public final Context context;
    public final int width;
    public final int height;

    public BitmapDecoder(File file, Context context, int width, int height) {
        this.file = file;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public void subscribe(@NonNull SingleEmitter<Bitmap> emitter) {
        Uri uri = Uri.fromFile(file);
        Bitmap bitmap = BitmapUtil.decodeUri(context, uri, width, height);
        // A null decode result becomes an error, because an RxJava 2 Single may not emit null.
        if (bitmap != null) {
            emitter.onSuccess(bitmap);
        } else {
            emitter.onError(new Throwable("null"));
        }
    }
}
