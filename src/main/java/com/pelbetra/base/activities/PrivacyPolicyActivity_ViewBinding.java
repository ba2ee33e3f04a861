/*
 * Stores the privacy policy text view on the activity when constructed and clears it on unbind.
 * The binding can be unbound only once.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Binds PrivacyPolicyActivity's text view. The view is required, so a missing id fails during
 * construction.
 */
public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    // Searches from the window's decor view, which holds the content set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    // Throws with a message naming mTextPrivacyPolicy when text_privacy_policy is absent or is not
    // a TextView.
    target.mTextPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.text_privacy_policy, "field 'mTextPrivacyPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // A null target means the bindings were already released, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextPrivacyPolicy = null;
  }
}
