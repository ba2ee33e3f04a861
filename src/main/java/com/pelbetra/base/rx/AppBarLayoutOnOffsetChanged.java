/*
 * Turns app bar scroll offset callbacks into an RxJava stream. Register an instance as the
 * AppBarLayout's offset listener and subscribe to getObservable. Each change is then emitted as a
 * Measurements pair of total scroll range and current vertical offset.
 */
package com.pelbetra.base.rx;

import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;

import rx.Observable;
import rx.Subscriber;

/**
 * Wrap a listener.
 */
public class AppBarLayoutOnOffsetChanged
    implements Observable.OnSubscribe<AppBarLayoutOnOffsetChanged.Measurements>,
        AppBarLayout.OnOffsetChangedListener {
  @Nullable private Subscriber<? super Measurements> subscriber;

  public Observable<Measurements> getObservable() {
    return Observable.create(this);
  }

  @Override
  public void call(Subscriber<? super Measurements> subscriber) {
    // Keeps only the latest subscriber, so a second subscription replaces the first.
    this.subscriber = subscriber;
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Offsets reported before anyone subscribes are dropped, not buffered.
    if (subscriber != null) {
      subscriber.onNext(new Measurements(appBarLayout.getTotalScrollRange(), verticalOffset));
    }
  }

  public static class Measurements {
    public int totalScrollRange;
    public int verticalOffset;
    public Measurements(int totalScrollRange, int verticalOffset) {
      this.totalScrollRange = totalScrollRange;
      this.verticalOffset = verticalOffset;
    }
  }
}
