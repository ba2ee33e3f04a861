/*
 * No-op RxJava observer to subclass, overriding only the callbacks needed; values and errors are
 * otherwise ignored.
 */
package com.pelbetra.base.utils;

import rx.Observer;

public class BaseObserver<T> implements Observer<T> {
    private static final String TAG = "BaseObserver";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(T t) {
    }
}
