/*
 * Rx helpers for working with content URIs, plus a synchronous MIME-type lookup. Both Observables
 * are cold: the copy or query runs on the subscribing thread each time a subscriber attaches. Each
 * emits one File and completes, or signals an error.
 */
package com.pelbetra.base.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.internal.Util;

import rx.Observable;
import rx.Subscriber;

public class FileUtil {
    private static final int BUFFER_SIZE = 4096;

    private FileUtil() {
        throw new AssertionError("Cannot instantiate");
    }

    /**
     * Copies the stream behind contentUri into file, overwriting it, and emits the same File once
     * the data has been flushed.
     */
    public static Observable<File> copyContentUriToFile(@NonNull final ContentResolver contentResolver, @NonNull final Uri contentUri, @NonNull final File file) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                InputStream is = null;
                OutputStream os = null;

                try {
                    is = contentResolver.openInputStream(contentUri);
                    os = new FileOutputStream(file);
                    byte data[] = new byte[BUFFER_SIZE];

                    int count;

                    // Copies in 4096-byte chunks until read returns -1; only the count actually
                    // read is written.
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                    }

                    os.flush();
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // Any IOException, including a failure to open either side, goes to onError
                    // instead of being thrown.
                    subscriber.onError(e);
                } finally {
                    // Both streams are closed here even when opening failed, after the subscriber
                    // has already been notified.
                    Util.closeQuietly(is);
                    Util.closeQuietly(os);
                }
            }
        });
    }

    /**
     * Resolves a content URI to a File path by reading the MediaStore DATA column of the first
     * row. No file I/O happens; the file's existence is not checked.
     */
    public static Observable<File> getRealUri(@NonNull final ContentResolver contentResolver, @NonNull final Uri contentUri) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                Cursor cursor = contentResolver.query(contentUri, null, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                    File file;
                    // The cursor is closed even if reading the column throws, and it is closed
                    // before anything is emitted.
                    try {
                        file = new File(cursor.getString(index));
                    } finally {
                        cursor.close();
                    }

                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // A null cursor or an empty result both end in this error.
                    subscriber.onError(new Throwable("File could not be found"));
                }
            }
        });
    }

    /**
     * Guesses from the path's extension only. It returns null for a null file or when no type is
     * known; the file contents are never read.
     */
    public static String getMimeType(@Nullable File file) {
        String type = null;

        if (file != null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());

            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }

        return type;
    }
}
