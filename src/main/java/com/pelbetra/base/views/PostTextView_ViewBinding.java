/*
 * Binds the title and body LinkedTextViews of a PostTextView by id and clears them on unbind.
 * Built with one argument, the binding searches the view's own children. A missing or mistyped id
 * makes the lookup throw, and the message names the field.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostTextView_ViewBinding implements Unbinder {
  private PostTextView target;

  @UiThread
  public PostTextView_ViewBinding(PostTextView target) {
    this(target, target);
  }

  @UiThread
  public PostTextView_ViewBinding(PostTextView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.view_post_text_title, "field 'title'", LinkedTextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.view_post_text_body, "field 'body'", LinkedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextView target = this.target;
    // Target is nulled before the fields, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.body = null;
  }
}
