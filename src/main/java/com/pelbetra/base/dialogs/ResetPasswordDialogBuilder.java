/*
 * Shows a confirm dialog each time the returned Observable is subscribed and turns the OK press
 * into one null item followed by completion. Cancel emits nothing and never completes, so a
 * subscriber waiting for completion stays pending.
 */
package com.pelbetra.base.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelbetra.base.R;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds a dialog asking to confirm a password reset, as an Observable that emits null once, when
 * OK is pressed.
 */
public class ResetPasswordDialogBuilder {

    private Context mContext;

    public ResetPasswordDialogBuilder(Context context) {
        mContext = context;
    }

    public Observable<Void> build() {
        // Nothing is shown by build() itself. The dialog appears once per subscription, so two
        // subscribers get two dialogs.
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                // The dialog is built and shown on whatever thread subscribes.
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.reset_password_title)
                        .setMessage(R.string.reset_password_message)
                        .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Void carries no value, so null is the only item that can be
                                // emitted.
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }
}
