/*
 * Common base for screens. It creates a presenter through a subclass hook, resolves shared
 * services from the application unless they were injected, and wraps the context so Calligraphy
 * fonts apply. Between onStart and onStop it listens to the application event stream on the main
 * thread. On UNAUTHORIZED it clears the stored token and user, logs out of Facebook and returns to
 * the welcome screen. It also offers toasts and a helper that adds a fragment only to an empty
 * container.
 */
package com.pelbetra.base.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.R;
import com.pelbetra.base.fragments.BaseFragment;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.ApplicationEvent;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.Preferences;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.utils.tiptool.TipTool;
import com.pelbetra.base.views.BaseView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity<T extends HoneycommbPresenter> extends AppCompatActivity implements BaseView {
    private ApiService mApiService;
    private Config mConfig;
    private T mPresenter;
    private Preferences mPreferences;
    private UploadManager uploadManager;
    private TipTool tipTool;
    private Subscription mApplicationEventSubscription;

    /**
     * Subclass hook for the screen's presenter. The default null leaves getPresenter returning
     * null unless setPresenter is called.
     */
    protected T onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hook is called only when no presenter was set beforehand, so a presenter injected
        // via setPresenter before onCreate is kept.
        if (mPresenter == null) {
            mPresenter = onCreatePresenter();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onBackpressureLatest keeps only the newest event if the consumer falls behind. observeOn
        // delivers events on the UI thread, so onUnauthorized can start and finish activities.
        mApplicationEventSubscription = PotatoApplication.stream
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApplicationEvent>() {
                    @Override
                    public void onNext(ApplicationEvent event) {
                        if (event == ApplicationEvent.UNAUTHORIZED) {
                            onUnauthorized();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with the subscription made in onStart, so a stopped activity does not react to
        // application events.
        RxUtil.unsubscribe(mApplicationEventSubscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Clears the session both in local preferences and in the Facebook SDK, then opens the welcome
     * screen. CLEAR_TOP with SINGLE_TOP pops the activities above an existing welcome instance and
     * reuses it, and finish() removes this one. Always returns true.
     */
    public boolean onUnauthorized() {
        getPreferences().setAccessToken(null);
        getPreferences().setCurrentUser(null);

        LoginManager.getInstance().logOut();

        Intent intent = IntentFactory.welcome(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();

        return true;
    }

    public PotatoApplication getPotatoApplication() {
        return (PotatoApplication) getApplication();
    }

    /**
     * An injected field wins; otherwise each call asks the application, which builds its client
     * once and caches it.
     */
    public ApiService getApiService() {
        return mApiService != null ? mApiService : getPotatoApplication().getRetrofitClient().getApiService();
    }

    public Preferences getPreferences() {
        return mPreferences != null ? mPreferences : getPotatoApplication().getPreferences();
    }

    public Config getConfig() {
        return mConfig != null ? mConfig : getPotatoApplication().getConfig();
    }

    /**
     * Unlike the three getters above, the upload manager and tip tool are cached in this activity
     * after the first lookup.
     */
    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = getPotatoApplication().getUploadManager();
        }
        return uploadManager;
    }

    public TipTool getTipTool() {
        if (tipTool == null) {
            tipTool = getPotatoApplication().getTipTool();
        }
        return tipTool;
    }

    public T getPresenter() {
        return mPresenter;
    }

    public User getCurrentUser() {
        return getPreferences().getCurrentUser();
    }

    public Community getCurrentCommunity() {
        return getPreferences().getCurrentCommunity();
    }

    @Override
    public void showToast(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the fragment only if it is non-null and the container currently holds no fragment, and
     * returns true only in that case. A fragment the FragmentManager restored after a
     * configuration change is therefore not added a second time.
     */
    protected boolean insertFragment(BaseFragment fragment, @IdRes int containerId) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragmentContainer = fragmentManager.findFragmentById(containerId);

            if (fragmentContainer == null) {
                fragmentManager.beginTransaction().add(containerId, fragment).commit();

                return true;
            }
        }
        return false;
    }

    /**
     * Targets R.id.container, which the activity's layout must contain.
     */
    protected boolean insertFragment(BaseFragment fragment) {
        return insertFragment(fragment, R.id.container);
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }

    public void setPreferences(Preferences preferences) {
        mPreferences = preferences;
    }

    public void setApiService(ApiService apiService) {
        mApiService = apiService;
    }

    public void setUploadManager(UploadManager uploadManager) {
        this.uploadManager = uploadManager;
    }
}
