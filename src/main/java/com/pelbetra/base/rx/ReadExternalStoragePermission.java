/*
 * Gates access to a file on the read-external-storage permission and emits that file once access
 * is settled. Subscribing to request() emits at once if the permission is already held or runtime
 * permissions do not apply. Otherwise it asks for the permission. The host must then pass
 * permission results to permissionResult, which emits the file or an error.
 */
package com.pelbetra.base.rx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.pelbetra.base.R;
import com.pelbetra.base.utils.AndroidUtil;

import java.io.File;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;

public class ReadExternalStoragePermission implements Observable.OnSubscribe<File> {
  private Activity activity;
  private File file;
  private Subscriber<? super File> subscriber;
  /**
   * Set only when a request is actually made; until then it stays 0, which no request made here
   * ever uses.
   */
  public int permissionCode;

  public ReadExternalStoragePermission(Activity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  public Observable<File> request() {
    return Observable.create(this);
  }

  @Override
  @SuppressLint("NewApi")
  public void call(Subscriber<? super File> subscriber) {
    this.subscriber = subscriber;

    if (AndroidUtil.canTarget(Build.VERSION_CODES.M)) {
      if (activity.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        subscriber.onNext(this.file);
        subscriber.onCompleted();
      } else {
        Random rand = new Random();
        // nextInt(6000) gives 0 to 5999, so the code falls in 1 to 6000; permissionResult matches
        // on it to pick out its own answer.
        permissionCode = rand.nextInt(6000) + 1;
        ActivityCompat.requestPermissions(activity, new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        }, permissionCode);
      }
    } else {
      subscriber.onNext(this.file);
      subscriber.onCompleted();
    }
  }

  public void permissionResult(int requestCode,
                               @NonNull int[] grantResults) {
    if (requestCode == permissionCode) {
      // An empty result array counts as denied. Only the first entry is checked, since a single
      // permission was asked for.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (subscriber != null) {
          subscriber.onNext(this.file);
          subscriber.onCompleted();
        }
      } else if (subscriber != null) {
        // A denial ends the stream with an error carrying the localized permission_denied text.
        subscriber.onError(new Throwable(activity.getString(R.string.permission_denied)));
      }
    }
  }

}
