/*
 * Runs on every OkHttp request. It adds the stored bearer token unless the caller already set
 * Authorization, and when offline it asks for cache-only answers that may be up to four weeks
 * stale. After the call, a 401 clears the stored token and user and publishes UNAUTHORIZED. Any
 * other response gets a Cache-Control header chosen by whether the network is available.
 */
package com.pelbetra.base.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.utils.Preferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PotatoInterceptor implements Interceptor {
    private static final int CODE_UNAUTHORIZED = 401;
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_CACHE_CONTROL = "Cache-Control";
    /**
     * 1 * 60 = 60 seconds.
     */
    private static final long NETWORK_AVAILABLE_AGE = 1 * 60;
    /**
     * 4 * 7 * 24 * 60 * 60 = 2,419,200 seconds, which is 28 days.
     */
    private static final long NETWORK_UNAVAILABLE_AGE = 4 * 7 * 24 * 60 * 60;
    private ConnectivityManager mConnectivityManager;
    private Preferences mPreferences;

    public PotatoInterceptor(ConnectivityManager connectivityManager, Preferences preferences) {
        mConnectivityManager = connectivityManager;
        mPreferences = preferences;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        // The empty-header check lets the explicit basic header on the token and registration
        // endpoints take precedence over the bearer token.
        if (!TextUtils.isEmpty(mPreferences.getAccessToken()) && TextUtils.isEmpty(chain.request().header(HEADER_AUTHORIZATION))) {
            builder.addHeader(HEADER_AUTHORIZATION, "Bearer " + mPreferences.getAccessToken());
        }

        // Offline requests may only be answered from the cache, accepting stale entries.
        if (!isNetworkAvailable()) {
            builder.header(HEADER_CACHE_CONTROL, "public, only-if-cached, max-stale=" + NETWORK_UNAVAILABLE_AGE);
        }

        // Calls proceed with the rebuilt request, so the added headers reach the server and the
        // cache.
        Response response = chain.proceed(builder.build());

        // On a 401 the response is returned without any header change, after the session state is
        // cleared.
        if (response.code() == CODE_UNAUTHORIZED) {
            mPreferences.setAccessToken(null);
            mPreferences.setCurrentUser(null);
            PotatoApplication.stream.onNext(ApplicationEvent.UNAUTHORIZED);
        } else if (isNetworkAvailable())
            response = response.newBuilder().header(HEADER_CACHE_CONTROL, "public, max-age=" + NETWORK_AVAILABLE_AGE).build();
            else
            response = response.newBuilder().header(HEADER_CACHE_CONTROL, "public, only-if-cached, max-stale=" + NETWORK_UNAVAILABLE_AGE).build();
        return response;
    }

    /**
     * A network that is still connecting counts as available, and having no active network counts
     * as unavailable.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
