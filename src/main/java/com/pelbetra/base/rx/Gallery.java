/*
 * Lets the user pick an image or video through a content chooser and emits a copy of it as a cache
 * file. get stores the activity weakly in a static field; subscribing saves the subscriber and
 * launches a GET_CONTENT intent. The host must forward onActivityResult here. On success the
 * picked URI is copied on the I/O scheduler into a time-named cache file while a progress dialog
 * shows. The result arrives on the main thread. All state is static, so only one pick can be
 * pending.
 */
package com.pelbetra.base.rx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.MimeTypeMap;

import com.pelbetra.base.utils.AndroidUtil;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Gallery {
  private static WeakReference<Activity> sActivity;
  private static File sFile;
  private static final int REQUEST_CODE = 3002;
  private static Subscriber<? super File> sSubscriber;

  public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean consumed = false;
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      if (sSubscriber != null) {
        // The extension comes from the content's MIME type, so a URI typed image/png gives
        // <millis>.png. The weakly held activity must still be alive here.
        sFile = new File(sActivity.get().getCacheDir(), System.currentTimeMillis() + "." + getContentType(data.getData()));
        final ProgressDialog dialog = ProgressDialog.show(sActivity.get(), null, "Loading...");
        // The copy runs on the I/O scheduler and is observed on the main thread, so the dialog is
        // dismissed and the subscriber notified on the UI thread.
        FileUtil.copyContentUriToFile(sActivity.get().getContentResolver(), data.getData(), sFile)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<File>() {
              @Override
              public void onNext(File file) {
                dialog.dismiss();

                // All three statics are cleared once the result is delivered, ending the pending
                // pick.
                sSubscriber.onNext(file);
                sSubscriber.onCompleted();
                sFile = null;
                sSubscriber = null;
                sActivity = null;
              }

              @Override
              public void onError(Throwable tr) {
                dialog.dismiss();

                sSubscriber.onError(tr);
                sFile = null;
                sSubscriber = null;
                sActivity = null;
              }
            });
      }

      consumed = true;
    } else if (requestCode == REQUEST_CODE && sSubscriber != null) {
      sSubscriber.onCompleted();
      sFile = null;
      sSubscriber = null;
      sActivity = null;
    }
    return consumed;
  }

  public static Observable<File> get(Activity activity) {
    // Set when get is called, not when subscribed, so the latest get decides which activity
    // launches and later resolves the file.
    sActivity = new WeakReference<>(activity);

    return Observable.create(new Observable.OnSubscribe<File>() {
      @Override
      public void call(Subscriber<? super File> subscriber) {
        sSubscriber = subscriber;
        final Intent intent = createIntent();

        Activity activity = sActivity.get();
        if (activity != null) {
          activity.startActivityForResult(intent, REQUEST_CODE);
        }
      }
    });
  }

  private static String getContentType(@NonNull Uri fileUri) {
    Activity ctx = sActivity.get();
    if (ctx == null) {
      throw new IllegalStateException("Context cannot be null.");
    }
    ContentResolver cR = ctx.getApplicationContext().getContentResolver();
    MimeTypeMap mime = MimeTypeMap.getSingleton();
    String type = mime.getExtensionFromMimeType(cR.getType(fileUri));
    return type;
  }

  private static Intent createIntent() {
    Intent something;
    something = new Intent(Intent.ACTION_GET_CONTENT);

    // On KitKat and later both types go in EXTRA_MIME_TYPES under a wildcard; earlier versions get
    // one combined type string.
    if (AndroidUtil.canTarget(Build.VERSION_CODES.KITKAT)) {
      something.setType("*/*");
      something.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
    } else {
      something.setType("image/*,video/*");
    }

    return something;
  }
}
