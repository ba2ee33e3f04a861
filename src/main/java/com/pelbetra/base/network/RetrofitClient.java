/*
 * Builds one OkHttpClient, with PotatoInterceptor, a disk cache and optional body logging, and a
 * Retrofit instance on top of it. That Retrofit converts plain strings with the scalars converter,
 * everything else with Gson, and subscribes calls on the io scheduler. The constructor must set
 * mLogging before building the client, and must build the client before Retrofit, because each
 * step reads the field set before it. ApiService is created lazily and then reused.
 */
package com.pelbetra.base.network;

import android.net.ConnectivityManager;

import com.pelbetra.base.utils.GsonFactory;
import com.pelbetra.base.utils.Preferences;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.schedulers.Schedulers;

public class RetrofitClient {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    private OkHttpClient mHttpClient;
    private ApiService mApiService;
    private Retrofit mRetrofit;
    private boolean mLogging;

    public RetrofitClient(ConnectivityManager cm, File cacheFile, String apiEndpoint, Preferences preferences, boolean logging) {
        // Must come first, because initHttpClient reads mLogging.
        mLogging = logging;

        mHttpClient = initHttpClient(cacheFile, cm, preferences);
        mRetrofit = initRetrofit(apiEndpoint);
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Synchronized so that concurrent first calls create only one ApiService.
     */
    public synchronized ApiService getApiService() {
        if (mApiService == null) {
            mApiService = getRetrofit().create(ApiService.class);
        }
        return mApiService;
    }

    private OkHttpClient initHttpClient(File cache, ConnectivityManager cm, Preferences preferences) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new PotatoInterceptor(cm, preferences))
                .cache(new Cache(cache, (long) CACHE_SIZE));
        // Added after PotatoInterceptor, so it logs each request after the Authorization and
        // Cache-Control headers have been set.
        if (mLogging) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        return builder.build();
    }

    private Retrofit initRetrofit(String endpoint) {
        // Converter order matters: the scalars factory is tried first and handles String and
        // primitive bodies, and any other type falls through to Gson.
        return new Retrofit.Builder()
                .client(mHttpClient)
                .baseUrl(endpoint)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.defaultGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
