/*
 * Looks up two TextViews by id under a source view and stores them in the target's fields. On
 * unbind it nulls those fields and drops the target, so a second unbind throws.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Fills HashtagView's title and description from the layout inflated into it.
 */
public class HashtagView_ViewBinding implements Unbinder {
  private HashtagView target;

  @UiThread
  public HashtagView_ViewBinding(HashtagView target) {
    // The view is its own source: the ids are searched among its own children, so binding must
    // come after inflation.
    this(target, target);
  }

  @UiThread
  public HashtagView_ViewBinding(HashtagView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HashtagView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDescription = null;
  }
}
