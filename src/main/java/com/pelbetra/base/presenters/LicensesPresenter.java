/*
 * Reads the bundled open-source licenses raw resource into a single string and hands it out
 * through an Observable. The Context passed to the constructor is used only to reach those
 * resources.
 */
package com.pelbetra.base.presenters;

import android.content.Context;

import com.pelbetra.base.R;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.io.InputStream;
import java.util.Scanner;

import rx.Observable;
import rx.Subscriber;

public class LicensesPresenter extends BasePresenter {
    private Context mContext;

    public LicensesPresenter(ApiService api, Preferences prefs, Config c, UploadManager uM, Context context) {
        super(api, prefs, c, uM);
        mContext = context;
    }

    /**
     * The file is read only when a subscriber subscribes, on that subscriber's thread, and the
     * whole text is emitted as one string.
     */
    public Observable<String> getLicenses() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                sub.onNext(getLicensesFromFile());
            }
        });
    }

    private String getLicensesFromFile() {
        InputStream licensesStream = mContext.getResources().openRawResource(R.raw.open_source_licenses);
        // The \\A delimiter matches only at the start of input, so next returns the entire stream
        // as one token; an empty resource would make next throw NoSuchElementException.
        return new Scanner(licensesStream).useDelimiter("\\A").next();
    }
}
