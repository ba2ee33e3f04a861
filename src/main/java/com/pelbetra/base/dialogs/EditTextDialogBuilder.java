/*
 * Builds a text-entry dialog and hands back the entered text as an RxJava Observable. Setters
 * chain by returning the builder. build() only wraps the dialog in a lazy Observable, so nothing
 * is inflated or shown until someone subscribes, and each subscription shows its own dialog.
 * Because the fields are read when a subscription starts, setter calls made after build() still
 * apply to later subscriptions.
 */
package com.pelbetra.base.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pelbetra.base.R;

import rx.Observable;
import rx.Subscriber;

public class EditTextDialogBuilder {

    private Context mContext;
    private String mTitle;
    private String mCurrentValue;
    private String mPlaceholder;
    private boolean mSingleline;
    private int mInputType;

    public EditTextDialogBuilder(Context context) {
        mContext = context;
        // Input type used when inputType() is never called. mSingleline starts false, so the field
        // is multi-line unless singleline(true) is set.
        mInputType = 1;
    }

    public EditTextDialogBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public EditTextDialogBuilder inputType(int inputType) {
        mInputType = inputType;
        return this;
    }

    public EditTextDialogBuilder currentValue(String currentValue) {
        mCurrentValue = currentValue;
        return this;
    }

    public EditTextDialogBuilder placeholder(String placeholder) {
        mPlaceholder = placeholder;
        return this;
    }

    public EditTextDialogBuilder singleline(boolean singleline) {
        mSingleline = singleline;
        return this;
    }

    public Observable<String> build() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_text, null, false);
                final EditText editText = (EditText) view.findViewById(R.id.edit_text);

                // Works on a local copy so the stored type stays unchanged. The OR keeps the
                // caller's bits: the default 1 becomes 1 | 131072 = 131073.
                int inputType = mInputType;
                if (!mSingleline) {
                    // multi-line text flag
                    inputType |= (1 << 17);
                }

                editText.setInputType(inputType);
                editText.setText(mCurrentValue);
                editText.setHint(mPlaceholder);
                // Single-line mode caps the field at one line; otherwise the line count is
                // effectively unbounded.
                editText.setMaxLines(mSingleline ? 1 : Integer.MAX_VALUE);

                new AlertDialog.Builder(mContext)
                        .setTitle(mTitle)
                        .setView(view)
                        .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is emitted once and the stream completes. OK is the
                                // only button that signals the subscriber; Cancel has no listener,
                                // so dismissing sends nothing.
                                subscriber.onNext(editText.getText().toString());
                                subscriber.onCompleted();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }
}
