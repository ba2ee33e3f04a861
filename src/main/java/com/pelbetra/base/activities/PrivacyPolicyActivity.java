/*
 * Fetches the privacy policy through the presenter on creation and shows its body text. If the
 * fetch fails, it toasts the first parsed error message and closes the screen. The subscription is
 * kept so onDestroy can cancel it, and the action bar's up arrow acts like Back.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.models.PrivacyPolicy;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.presenters.PrivacyPolicyPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import rx.Subscription;

public class PrivacyPolicyActivity extends BaseActivity<PrivacyPolicyPresenter> {

  @BindView(R.id.text_privacy_policy) protected TextView mTextPrivacyPolicy;

  /**
   * Unsubscribed in onDestroy so that a response arriving after the screen is gone is not
   * delivered.
   */
  protected Subscription mPrivacyPolicySubscription;
  /**
   * Holds the last loaded policy; it is set only when a fetch succeeds.
   */
  protected PrivacyPolicy mPrivacyPolicy;

  @Override public PrivacyPolicyPresenter onCreatePresenter() {
    return new PrivacyPolicyPresenter(getApiService(), getPreferences(), getConfig(),
        getUploadManager());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_privacy_policy);
    ButterKnife.bind(this);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    mPrivacyPolicySubscription = getPresenter().getPrivacyPolicy()
        .subscribe(new BaseObserver<PrivacyPolicy>() {
          @Override public void onNext(PrivacyPolicy terms) {
            mPrivacyPolicy = terms;
            mTextPrivacyPolicy.setText(terms.body);
          }

          // ResponseError.parse turns the failure into messages, and only the first is shown
          // before the screen closes.
          @Override public void onError(Throwable tr) {
            Toast.makeText(PrivacyPolicyActivity.this, ResponseError.parse(tr).first(), Toast.LENGTH_SHORT)
                .show();
            finish();
          }
        });

    Amplitude.getInstance().logEvent("privacy_policy_viewed");
  }

  @Override public void onDestroy() {
    super.onDestroy();

    RxUtil.unsubscribe(mPrivacyPolicySubscription);
  }

  /**
   * The up arrow goes through onBackPressed; any other item goes to the base class.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }

    return handled;
  }
}
