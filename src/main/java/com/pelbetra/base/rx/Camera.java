/*
 * Wraps a camera capture in an Observable that emits one JPEG file. Subscribing to the Observable
 * from get stores the subscriber, application context and target file in static fields, then
 * launches the capture activity. The host must forward its onActivityResult here; that call emits
 * the file and clears the statics. Only one capture can be pending, because a new subscription
 * overwrites the statics.
 */
package com.pelbetra.base.rx;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.CameraActivity;
import com.pelbetra.base.activities.CameraShimActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

public class Camera {
  private static File sFile;
  private static final int REQUEST_CODE = 3000;
  /**
   * Shared between the subscription in get and onActivityResult; null means no capture is waiting.
   */
  private static Subscriber<? super File> sSubscriber;
  private static Context sContext;

  /**
   * Returns true only for this request code with RESULT_OK, even if no subscriber is waiting. A
   * cancelled capture returns false and completes without a file.
   */
  public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean consumed = false;
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      if (sSubscriber != null) {
        sSubscriber.onNext(sFile);
        sSubscriber.onCompleted();

        sSubscriber = null;
        sFile = null;
        sContext = null;
      }

      consumed = true;
    } else if (requestCode == REQUEST_CODE && sSubscriber != null) {
      sSubscriber.onCompleted();
      sSubscriber = null;
      sFile = null;
      sContext = null;
    }
    return consumed;
  }

  public static Observable<File> get(Activity act) {
    final WeakReference<Activity> weakActivity = new WeakReference<>(act);
    // Taken up front so the cache directory and intent can still be built later; the activity
    // itself is held only weakly.
    final Context appContext = act.getApplicationContext();
    return Observable.create(new Observable.OnSubscribe<File>() {
      @Override
      public void call(Subscriber<? super File> subscriber) {
        sSubscriber = subscriber;
        sContext = appContext;
        // Named by the current time in milliseconds, as <millis>.jpg in the cache directory; this
        // same File is emitted on success.
        sFile = new File(sContext.getCacheDir(), System.currentTimeMillis() + ".jpg");
        final Intent intent = new CameraActivity.IntentBuilder(sContext)
            .to(sFile)
            .skipConfirm()
            .requestPermissions()
            .skipOrientationNormalization()
            .quality(AbstractCameraActivity.Quality.HIGH)
            .build();
        // Sends the intent built for CameraActivity to CameraShimActivity instead, keeping the
        // builder's extras.
        intent.setComponent(new ComponentName(sContext, CameraShimActivity.class));
        Activity activity = weakActivity.get();
        // If the activity has been collected, nothing is launched and the subscriber gets no
        // result.
        if (activity != null) {
          activity.startActivityForResult(intent, REQUEST_CODE);
        }
      }
    });
  }
}
