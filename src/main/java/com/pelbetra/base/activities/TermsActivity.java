/*
 * Shows a community's terms of service and lets the user accept them, or shows them read-only when
 * EXTRA_READ_ONLY is set. onCreate binds the views and fetches the terms through the presenter.
 * When the terms arrive they fill the text view, and a pre-draw listener starts checking how far
 * the user has scrolled. Both the scroll listener and the pre-draw listener call onScrollChanged,
 * which enables the accept button once the reader is near the end. Accepting stores the
 * community's termsUpdatedAt in preferences and closes the screen.
 */
package com.pelbetra.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.TermsOfService;
import com.pelbetra.base.presenters.TermsPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;

import rx.Subscription;

public class TermsActivity extends BaseActivity<TermsPresenter> implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnPreDrawListener {

    /**
     * Pixel distance from the bottom of the terms text at which reading counts as done. For
     * example, with text 10000 px tall and scrollY 6500, the remaining 3500 is below 4000, so the
     * button is enabled. Text shorter than 4000 px enables it on the first check.
     */
    private static final int SCROLL_BOUND = 4000;

    /**
     * When true, the screen shows an up arrow and no accept button. Back simply finishes it, and
     * the privacy policy link is hidden.
     */
    public static final String EXTRA_READ_ONLY = "READ_ONLY";

    @BindView(R.id.accept)
    protected Button mButton;
    @BindView(R.id.scroll_view)
    protected ScrollView mScrollView;
    @BindView(R.id.text_terms)
    protected TextView mTextTerms;
    @BindView(R.id.text_privacy_policy_link)
    protected TextView mTextPrivacyPolicy;

    /**
     * Held so onDestroy can unsubscribe, which stops the callbacks from touching views after the
     * activity is gone.
     */
    protected Subscription mTermsSubscription;

    protected TermsOfService mTermsOfService;



    @Override
    public TermsPresenter onCreatePresenter() {
        return new TermsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }



// ===========================================================
// Overridden methods from superclasses
// ===========================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);

        bindScrollView();
        Amplitude.getInstance().logEvent("terms_of_service_viewed");

        if (getReadOnly()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            mButton.setVisibility(View.GONE);
        }

        // Communities that don't force the terms get the button enabled at once, so no scrolling
        // is needed. Otherwise it stays as the layout sets it until the scroll check turns it on.
        if (!getCurrentCommunity().forcedTermsOfService) {
            enableButton();
        }

        mTermsSubscription = getPresenter().getTermsOfService()
            .subscribe(new BaseObserver<TermsOfService>() {
                @Override
                public void onNext(TermsOfService terms) {
                    mTermsOfService = terms;
                    // The listener is registered before setText, so the first check runs on a draw
                    // after the new text is laid out with its real height. It stays registered and
                    // re-checks on every later draw.
                    mTextTerms.getViewTreeObserver().addOnPreDrawListener(TermsActivity.this);
                    mTextTerms.setText(terms.body);
                    setupPrivacyPolicyText();
                }

                @Override
                public void onError(Throwable tr) {
                    // Shows the first parsed error message and closes the screen, because there
                    // are no terms to show.
                    Toast.makeText(TermsActivity.this, ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtil.unsubscribe(mTermsSubscription);
    }



    @Override
    public void onBackPressed() {
        // In accept mode the activity is not finished; the task is sent to the background, so the
        // user cannot get past the terms without accepting.
        if (getReadOnly()) {
            finish();
        } else {
            //Close and leave
            moveTaskToBack(true);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onScrollChanged() {
        // The height of the text view stands in for the scrollable content height. The isEnabled
        // check makes repeated calls cheap once the button is already on.
        int height = mTextTerms.getHeight();
        int scrollY = mScrollView.getScrollY();
        if ((height - scrollY < SCROLL_BOUND) && !mButton.isEnabled()) {
            enableButton();
        }
    }



    @Override
    public boolean onPreDraw() {
        onScrollChanged();
        return true;
    }



// ===========================================================
// Methods
// ===========================================================

    @OnClick(R.id.accept)
    public void accept() {
        // Records which terms revision was accepted, using the community's termsUpdatedAt.
        getPreferences().setLastAcceptedTerms(getCurrentCommunity().termsUpdatedAt);
        finish();
    }



// ===========================================================
// Private methods
// ===========================================================

    private boolean getReadOnly() {
        Intent intent = getIntent();
        return intent.getBooleanExtra(EXTRA_READ_ONLY, false);
    }



    private void enableButton() {
        if (!mButton.isEnabled()) {
            mButton.setEnabled(true);
        }
    }



    private void bindScrollView() {
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }



    private void setupPrivacyPolicyText() {
        if (!getReadOnly()) {
            mTextPrivacyPolicy.setVisibility(View.VISIBLE);
        } else {
            mTextPrivacyPolicy.setVisibility(View.GONE);
            return;
        }

        ClickableSpan clickableSpan;

        String text = getString(R.string.privacy_policy_link);
        // The link covers the text from the first "Privacy" up to, but not including, the first
        // period. In "Read our Privacy Policy." that is "Privacy Policy".
        int start = text.indexOf("Privacy");
        int end = text.indexOf(".");

        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        mTextPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        mTextPrivacyPolicy.setText(text, TextView.BufferType.SPANNABLE );
        Spannable mySpannable = (Spannable)mTextPrivacyPolicy.getText();
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(IntentFactory.privacyPolicy(TermsActivity.this));
            }
        };
        // The span is set on the text buffer the view already holds, which setText with
        // BufferType.SPANNABLE made spannable, so no second setText is needed.
        mySpannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

}
