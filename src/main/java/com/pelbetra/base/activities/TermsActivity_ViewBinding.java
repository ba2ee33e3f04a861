package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Binds TermsActivity's views and routes accept clicks to accept(). Every lookup is required, so
 * a missing or wrongly typed view fails during construction.
 */
public class TermsActivity_ViewBinding implements Unbinder {
  private TermsActivity target;

  private View acceptView;

  @UiThread
  public TermsActivity_ViewBinding(TermsActivity target) {
    // The decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsActivity_ViewBinding(final TermsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.accept, "field 'mButton' and method 'accept'");
    target.mButton = Utils.castView(view, R.id.accept, "field 'mButton'", Button.class);
    acceptView = view;
    // The debouncing listener drops rapid repeat clicks, so the handler does not run twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mTextTerms = Utils.findRequiredViewAsType(source, R.id.text_terms, "field 'mTextTerms'", TextView.class);
    target.mTextPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.text_privacy_policy_link, "field 'mTextPrivacyPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsActivity target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mScrollView = null;
    target.mTextTerms = null;
    target.mTextPrivacyPolicy = null;

    // Removing the listener drops the button's reference to the activity.
    acceptView.setOnClickListener(null);
    acceptView = null;
  }
}
