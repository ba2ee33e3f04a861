/*
 * Connects UserBiographyFragment's two view fields to views in its inflated layout, looking up
 * each by id and expected type and failing with an error naming the field if one is missing or
 * mismatched. unbind may run only once: it clears the stored target first, so a second call
 * throws, and then nulls both fields.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.LinkedTextView;

public class UserBiographyFragment_ViewBinding implements Unbinder {
  private UserBiographyFragment target;

  @UiThread
  public UserBiographyFragment_ViewBinding(UserBiographyFragment target, View source) {
    this.target = target;

    target.noContent = Utils.findRequiredViewAsType(source, R.id.fragment_user_biography_no_content, "field 'noContent'", TextView.class);
    target.userBiography = Utils.findRequiredViewAsType(source, R.id.fragment_user_biography_text, "field 'userBiography'", LinkedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBiographyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noContent = null;
    target.userBiography = null;
  }
}
