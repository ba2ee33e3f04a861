/*
 * Records a video of up to thirty seconds and emits the resulting MP4 file through an Observable.
 * Subscribing stores the subscriber, application context and target file in static fields, then
 * launches the recorder. The host must forward onActivityResult here, which emits the file on
 * RESULT_OK and then clears the statics. Because the state is static, a new subscription replaces
 * any pending one.
 */
package com.pelbetra.base.rx;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.ChronoType;
import com.commonsware.cwac.cam2.OrientationLockMode;
import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.pelbetra.base.activities.VideoRecorderShimActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

public class Video {
  private static final int REQUEST_CODE = 3001;
  private static File sFile;
  /**
   * Milliseconds: 1000 * 30 = 30000, passed to durationLimit with a countdown shown.
   */
  private static final int THIRTY_SEC = 1000 * 30;
  private static Subscriber<? super File> sSubscriber;
  private static Context sContext;

  public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean consumed = false;
    // Only RESULT_OK for this code is consumed. A cancelled recording returns false and completes
    // without a file.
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
    // Taken up front so the cache directory and intent can be built even if the weakly held
    // activity is gone later.
    final Context appContext = act.getApplicationContext();
    return Observable.create(new Observable.OnSubscribe<File>() {
      @Override
      public void call(Subscriber<? super File> subscriber) {
        sSubscriber = subscriber;
        sContext = appContext;
        // A time-named file, <millis>.mp4, in the cache directory; the same File is emitted on
        // success.
        sFile = new File(sContext.getCacheDir(), System.currentTimeMillis() + ".mp4");
        final Intent intent = new VideoRecorderActivity.IntentBuilder(sContext)
            .to(sFile)
            .requestPermissions()
            .orientationLockMode(OrientationLockMode.DEFAULT)
            .quality(AbstractCameraActivity.Quality.HIGH)
            .durationLimit(THIRTY_SEC)
            .chronoType(ChronoType.COUNT_DOWN)
            .build();
        // Keeps the builder's extras but sends the intent to VideoRecorderShimActivity instead.
        intent.setComponent(new ComponentName(sContext, VideoRecorderShimActivity.class));
        Activity activity = weakActivity.get();
        // If the activity has been collected, nothing is launched and the subscriber waits with no
        // result.
        if (activity != null) {
          activity.startActivityForResult(intent, REQUEST_CODE);
        }
      }
    });
  }
}
