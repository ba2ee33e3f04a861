/*
 * Opens URLs in the in-app browser through IntentFactory.browser. When a user is signed in, links
 * using the tdbracket scheme are first exchanged for a signed URL.
 */
package com.pelbetra.base.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelbetra.base.models.User;

import java.net.URL;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class UrlUtil {

    private static final String BRACKET_PROTOCOL = "tdbracket";

    /**
     * This behaves like the three-argument form with no user, so tdbracket links are never signed.
     */
    public static void openUrl(@NonNull final Context context, @NonNull String url) {
        openUrl(context, url, null);
    }

    public static void openUrl(@NonNull final Context context, @NonNull String url, @Nullable
    final User signedInUser) {
        Uri uri = Uri.parse(url);

        if (BRACKET_PROTOCOL.equals(uri.getScheme()) && signedInUser != null) {
            Bracket.getInstance(context).generateSignedUrl(signedInUser)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<URL>() {
                        @Override
                        public void onNext(URL launchUrl) {
                            context.startActivity(IntentFactory.browser(context, launchUrl.toString()));
                        }
                    });

        } else {
            context.startActivity(IntentFactory.browser(context, url));
        }
    }

    private UrlUtil() {
        throw new AssertionError("Cannot instantiatie");
    }
}
