/*
 * Lets the user pick a photo from the gallery or take one with the camera, and delivers it as a
 * File through an RxJava Observable. Subscribing to show() runs call(), which stores the
 * subscriber, picks a temp output path and shows the source chooser. Either source starts another
 * activity for a result. The hosting Activity must therefore pass its onActivityResult to this
 * object, which then emits the file and completes.
 */
package com.pelbetra.base.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.CameraActivity;
import com.pelbetra.base.R;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.FileUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ImageChooserDialog implements Observable.OnSubscribe<File> {

    /**
     * These are the item positions in the chooser, so they must match the order of the entries
     * array built in call().
     */
    private static final int SOURCE_GALLERY = 0;
    private static final int SOURCE_CAMERA = 1;
    /**
     * onActivityResult acts only on these two codes; any other request code falls through the
     * switch untouched.
     */
    private static final int REQUEST_CODE_GALLERY = 3000;
    private static final int REQUEST_CODE_CAMERA = 3001;

    /**
     * Shared between call() and onActivityResult. call() must have run before a matching result
     * arrives. Each new subscription replaces both the subscriber and the output file, so only the
     * latest one is answered.
     */
    private Subscriber<? super File> mSubscriber;
    private Activity mActivity;
    private File mOutputFile;

    public ImageChooserDialog(@NonNull Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here without signalling the subscriber.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                mSubscriber.onNext(mOutputFile);
                mSubscriber.onCompleted();
                break;
            case REQUEST_CODE_GALLERY:
                // Copy the picked content into the temp output file
                ContentResolver resolver = mActivity.getContentResolver();
                // A gallery result is a content URI, not a file, so its content is first copied
                // into mOutputFile. The copy is subscribed on the io scheduler, and its file or
                // error is forwarded to the subscriber.
                FileUtil.copyContentUriToFile(resolver, data.getData(), mOutputFile)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseObserver<File>() {
                            @Override
                            public void onNext(File file) {
                                mSubscriber.onNext(file);
                                mSubscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable tr) {
                                mSubscriber.onError(tr);
                            }
                        });
                break;
        }
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        mSubscriber = subscriber;
        // The path is chosen before the chooser opens so the camera intent can be told where to
        // write.
        mOutputFile = createTempFile();

        CharSequence[] entries = {getString(R.string.gallery), getString(R.string.camera)};
        new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.select_photo))
                .setItems(entries, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case SOURCE_GALLERY:
                                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                galleryIntent.setType("image/*");
                                mActivity.startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
                                break;
                            case SOURCE_CAMERA:
                                Intent cameraIntent = new CameraActivity.IntentBuilder(mActivity)
                                        .to(mOutputFile)
                                        .skipConfirm()
                                        .requestPermissions()
                                        .quality(AbstractCameraActivity.Quality.HIGH)
                                        .build();
                                mActivity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                                break;
                        }
                    }
                })
                .show();
    }

    public Observable<File> show() {
        return Observable.create(this);
    }

    private String getString(int id) {
        return mActivity.getString(id);
    }

    private File createTempFile() {
        // Only builds a path in the app cache directory, named by the current time in milliseconds
        // with a .jpg suffix. new File writes nothing to disk; the camera or the gallery copy does
        // that.
        return new File(mActivity.getCacheDir(), System.currentTimeMillis() + ".jpg");
    }
}
