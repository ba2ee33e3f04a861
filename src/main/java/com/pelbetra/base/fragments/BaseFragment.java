/*
 * Provides a fragment base that creates an optional presenter once and gives subclasses access to
 * shared services. ApiService, Preferences and Config come from values injected through the
 * setters when present, and otherwise from the host activity, which must be a BaseActivity for the
 * cast to succeed. The upload manager and tip tool are fetched from the application on first use
 * and then cached in fields.
 */
package com.pelbetra.base.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pelbetra.base.PotatoApplication;
import com.pelbetra.base.activities.BaseActivity;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;
import com.pelbetra.base.utils.tiptool.TipTool;
import com.pelbetra.base.views.BaseView;

/**
 * Base fragment class. Initializes concrete components as well as common fragment functionality.
 * Optionally initializes a {@link HoneycommbPresenter}.
 *
 * @param <P> Presenter type, created through {@link #onCreatePresenter()}.
 */
public abstract class BaseFragment<P extends HoneycommbPresenter> extends Fragment implements BaseView {
    /**
     * Set either by setPresenter or, in onCreate, from onCreatePresenter; stays null when a
     * subclass supplies no presenter.
     */
    private P mPresenter;
    private ApiService mApiService;
    private Preferences mPreferences;
    private Config mConfig;
    private UploadManager uploadManager;
    private TipTool tipTool;

    public BaseFragment() {
    }

    /**
     * The default returns null; subclasses override it to supply a presenter.
     */
    public P onCreatePresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips creation when a presenter was already injected through setPresenter before
        // onCreate, so an injected presenter is not replaced.
        if (mPresenter == null) {
            mPresenter = onCreatePresenter();
        }
    }

    @Override
    public void showToast(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public PotatoApplication getPotatoApplication() {
        // Needs an attached host activity that is a BaseActivity; when getActivity() returns null
        // this call throws.
        return ((BaseActivity)getActivity()).getPotatoApplication();
    }

    /**
     * Get the application wide upload manager.
     *
     * @return {@link UploadManager}.
     */
    public UploadManager getUploadManager() {
        // Later calls return the first instance fetched, without asking the application again.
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

    public ApiService getApiService() {
        // An injected value takes precedence; otherwise the activity's instance is looked up on
        // every call and not stored.
        return mApiService != null ? mApiService : ((BaseActivity)getActivity()).getApiService();
    }

    public Preferences getPreferences() {
        return mPreferences != null ? mPreferences : ((BaseActivity)getActivity()).getPreferences();
    }

    public Config getConfig() {
        return mConfig != null ? mConfig : ((BaseActivity)getActivity()).getConfig();
    }

    /**
     * @return The current {@link User}, representing the user using the app.
     */
    public User getCurrentUser() {
        // Goes through getPreferences, so injected Preferences also supply the current user and
        // community.
        return getPreferences().getCurrentUser();
    }

    public Community getCurrentCommunity() {
        return getPreferences().getCurrentCommunity();
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public void setApiService(ApiService apiService) {
        mApiService = apiService;
    }

    public void setPreferences(Preferences preferences) {
        mPreferences = preferences;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }
}
