/*
 * Opens a trimming screen for a video path and emits the trimmed result as a File. Subscribing
 * stores the subscriber statically and starts VideoTrimmerActivity with a 30000 ms maximum. The
 * host must forward onActivityResult here, which emits a file or an error and clears the
 * subscriber.
 */
package com.pelbetra.base.rx;

import android.app.Activity;
import android.content.Intent;

import com.pelbetra.base.activities.VideoTrimmerActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;

public class VideoTrimmer {
  private static final int MAX_DURATION = 30000; //30 seconds
  private static final int REQUEST_CODE = 4001;
  private static Subscriber<? super File> sSubscriber;

  public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean consume = false;
    if (requestCode == REQUEST_CODE) {
      if (sSubscriber != null) {
        if (resultCode == Activity.RESULT_OK) {
          // The File is built from the string form of the result URI, so it holds whatever path
          // the trimmer returned in the data.
          File file = new File(data.getData().toString());
          sSubscriber.onNext(file);
          sSubscriber.onCompleted();
        } else {
          // Any result other than RESULT_OK, including a cancel, ends the stream with an error
          // whose message is empty.
          sSubscriber.onError(new Throwable(""));
        }
        sSubscriber = null;
      }

      // Every result for this code is consumed, even when no subscriber is waiting.
      consume = true;
    }

    return consume;
  }

  public static Observable<File> get(Activity activity, final String path) {
    final WeakReference<Activity> activityRef = new WeakReference<>(activity);

    return Observable.create(new Observable.OnSubscribe<File>() {
      @Override
      public void call(Subscriber<? super File> subscriber) {
        sSubscriber = subscriber;
        Activity activity = activityRef.get();
        if (activity != null) {
          Intent intent = new VideoTrimmerActivity.IntentBuilder(activity).path(path).maxDuration(MAX_DURATION).build();
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          activity.startActivityForResult(intent, REQUEST_CODE);
          // Together with FLAG_ACTIVITY_NO_ANIMATION, zero animation resources open the trimmer
          // with no transition.
          activity.overridePendingTransition(0, 0);
        }
      }
    });


  }

}
