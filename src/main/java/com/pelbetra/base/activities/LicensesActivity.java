/*
 * Shows licence text supplied by LicensesPresenter. onCreate binds the text view, enables Up and
 * subscribes to the presenter's getLicenses stream, writing each emitted string into the view. The
 * subscription is kept in a field so onDestroy can end it.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.presenters.LicensesPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import rx.Subscription;

/**
 * Shows the bundled open-source licence text, with an Up button that closes the screen.
 */
public class LicensesActivity extends BaseActivity<LicensesPresenter> {

    @BindView(R.id.licenses) protected TextView mLicenses;

    protected Subscription mLicensesSubscription;

    /**
     * The presenter is given the base activity's shared services plus this activity.
     */
    @Override
    public LicensesPresenter onCreatePresenter() {
        return new LicensesPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        // Binding must come after setContentView, otherwise the required licences view cannot be
        // found.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The licence file is read on subscription, on this thread.
        mLicensesSubscription = getPresenter().getLicenses()
            .subscribe(new BaseObserver<String>() {
                @Override
                public void onNext(String licenses) {
                    // Each emission replaces the whole text, so a later string overwrites an
                    // earlier one.
                    mLicenses.setText(licenses);
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops further onNext calls from reaching the view of a destroyed activity.
        RxUtil.unsubscribe(mLicensesSubscription);
    }

    /**
     * Up simply finishes the screen; other items fall through to BaseActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
