package com.pelbetra.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.internal.Util;

import rx.Observable;
import rx.Subscriber;

public class BitmapUtil {
    private static final int JPEG_QUALITY = 90;

    private BitmapUtil() {
        throw new AssertionError("Cannot instantiate");
    }

    /**
     * Writes a JPEG copy of the image whose longest side is at most maxDimension to a new file in
     * the cache dir, and emits that file. Smaller images keep their size. Decoding and writing
     * block on the subscribing thread.
     */
    public static Observable<File> createScaledImageFile(@NonNull final Context context, @NonNull final File file, final int maxDimension) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Reads only the bounds first, so the full image is never decoded at full size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                int longestSide = Math.max(options.outWidth, options.outHeight);
                // Halves while the result stays at or above maxDimension; the exact scale follows.
                int sampleSize = 1;
                while (longestSide / (sampleSize * 2) >= maxDimension) {
                    sampleSize *= 2;
                }

                options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap == null) {
                    subscriber.onError(new IOException("Could not decode " + file));
                    return;
                }

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (Math.max(width, height) > maxDimension) {
                    float scale = (float) maxDimension / Math.max(width, height);
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
                    bitmap.recycle();
                    bitmap = scaled;
                }

                File scaledFile = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
                OutputStream os = null;
                try {
                    os = new FileOutputStream(scaledFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
                    os.flush();
                    subscriber.onNext(scaledFile);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    Util.closeQuietly(os);
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * Draws the drawable at its intrinsic size. A drawable without one, such as a plain colour,
     * gives a 1x1 bitmap.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
