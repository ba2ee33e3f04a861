/*
 * Starts the app process by registering a crypto provider, setting up fonts, crash reporting,
 * analytics and third-party integrations, and then building an ApplicationPresenter and starting a
 * sync. Shared services (REST client, preferences, config, upload manager, S3, tip tool) are
 * created lazily on first use and kept in protected fields, so subclasses can override the getters
 * or inject instances. getRetrofitClient, getPreferences and getConfig are synchronized; the other
 * lazy getters are not. isTesting is the hook a subclass flips to skip Crashlytics and Amplitude,
 * and the static stream broadcasts application-wide events to subscribers such as activities.
 */
package com.pelbetra.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.amazonaws.regions.Regions;
import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.network.RetrofitClient;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.presenters.ApplicationPresenter;
import com.pelbetra.base.rx.S3;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.IntegrationsManager;
import com.pelbetra.base.utils.Preferences;
import com.pelbetra.base.utils.tiptool.TipTool;
import com.securepreferences.SecurePreferences;
import com.squareup.leakcanary.LeakCanary;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.io.File;
import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import rx.subjects.PublishSubject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PotatoApplication extends MultiDexApplication {
    /**
     * Hot subject shared by the whole process. Subscribers only receive events emitted after they
     * subscribe, so nothing is replayed to an activity that subscribes late.
     */
    public static final PublishSubject<ApplicationEvent> stream;
    private static final String HTTP_CACHE_FILE = "httpCache";

    static {
        // Inserting at position 1 makes this provider the highest-priority security provider, so
        // JCA lookups without an explicit provider resolve to it first. Doing it in the static
        // block registers it before any instance code runs.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        stream = PublishSubject.create();
    }

    protected Preferences preferences;
    protected S3 s3;
    protected RetrofitClient retrofitClient;
    protected Config config;
    protected UploadManager uploadManager;
    protected ApplicationPresenter presenter;
    protected TipTool tipTool;

    @Override
    public void onCreate() {
        super.onCreate();

        // In the LeakCanary heap-analysis process, all other setup is skipped, so that separate
        // process starts no networking, analytics or sync.
        if (!initLeakCanary()) {
            initCalligraphy();
            initFabric();
            initAmplitude();
            initIntegrations();
            initAppCompat();

            // Building the presenter forces the REST client, preferences, config and upload
            // manager into existence, and getUploadManager also starts the upload manager.
            presenter = new ApplicationPresenter(
                    getRetrofitClient().getApiService(),
                    getPreferences(),
                    getConfig(),
                    getUploadManager()
            );
            presenter.sync(isTesting());
        }
    }

    /**
     * Subclass hook. Returning true drops Crashlytics and Amplitude, and the value is also passed
     * to the integrations manager and to the initial sync.
     */
    protected boolean isTesting() {
        return false;
    }

    /**
     * Built once. The HTTP cache lives under httpCache in the app cache directory, and the base
     * URL and network-logging flag come from Config.
     */
    public synchronized RetrofitClient getRetrofitClient() {
        if (retrofitClient == null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            File cache = new File(getCacheDir(), HTTP_CACHE_FILE);
            retrofitClient = new RetrofitClient(cm, cache, getConfig().getBaseUrl(), getPreferences(), getConfig().getNetworkLogging());
        }
        return retrofitClient;
    }

    public synchronized Preferences getPreferences() {
        if (preferences == null) {
            // Production preferences are backed by SecurePreferences; the test application swaps
            // in plain default shared preferences.
            preferences = new Preferences(new SecurePreferences(this));
        }
        return preferences;
    }

    public synchronized Config getConfig() {
        if (config == null) {
            config = new Config(this);
        }
        return config;
    }

    public ApplicationPresenter getPresenter() {
        return presenter;
    }

    /**
     * Created on first use and started immediately, so callers receive a manager that is already
     * running. It pulls in the REST client, preferences and S3 client as well.
     */
    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(
                    getRetrofitClient().getApiService(),
                    getPreferences(),
                    getS3()
            );
            uploadManager.start();
        }
        return uploadManager;
    }

    /**
     * The S3 client is pinned to the US East 1 region. The pool ID and bucket come from Config.
     */
    public S3 getS3() {
        if (s3 == null) {
            s3 = new S3(
                    getApplicationContext(),
                    getConfig().getAwsPoolId(),
                    getConfig().getAwsBucket(),
                    Regions.US_EAST_1
            );
        }
        return s3;
    }

    public TipTool getTipTool() {
        if (tipTool == null) {
            tipTool = new TipTool(getApplicationContext(), getPreferences());
        }
        return tipTool;
    }

    /**
     * The Twitter kit is registered in both modes, while Crashlytics is added only when isTesting
     * is false.
     */
    private void initFabric() {
        Kit twitter = new Twitter(new TwitterAuthConfig(getConfig().getTwitterConsumerKey(), getConfig().getTwitterSecretKey()));
        if (isTesting()) {
            Fabric.with(this, twitter);
        } else {
            Fabric.with(this, twitter, new Crashlytics());
        }
    }

    private void initAmplitude() {
        if (!isTesting()) {
            Amplitude.getInstance().initialize(this, getConfig().getAmplitudeApiKey());
        }
    }

    /**
     * The singleton receives the application, preferences and testing flag before integrate()
     * runs, so that call sees all three.
     */
    private void initIntegrations() {
        IntegrationsManager.getInstance().setApplication(this);
        IntegrationsManager.getInstance().setPreferences(getPreferences());
        IntegrationsManager.getInstance().setTesting(isTesting());
        IntegrationsManager.getInstance().integrate();
    }

    /**
     * Returns true inside LeakCanary's analyzer process, which tells onCreate to stop. Otherwise
     * it installs leak watching and returns false.
     */
    private boolean initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return true;
        } else {
            LeakCanary.install(this);
            return false;
        }
    }

    /**
     * Sets the default font for Calligraphy-wrapped contexts. It only takes effect where an
     * activity wraps its base context, as BaseActivity does in attachBaseContext.
     */
    private void initCalligraphy() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    private void initAppCompat() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
