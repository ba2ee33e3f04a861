/*
 * Binds the five child views of a PostUserView onto its fields, looking each one up by id in a
 * source view, and clears them again on unbind. Each lookup is required, so a layout that lacks
 * one of the ids or holds a view of another type fails right away.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class PostUserView_ViewBinding implements Unbinder {
  private PostUserView target;

  /**
   * With only a target, the target itself is the view searched for its children.
   */
  @UiThread
  public PostUserView_ViewBinding(PostUserView target) {
    this(target, target);
  }

  @UiThread
  public PostUserView_ViewBinding(PostUserView target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message when the id is missing or the view has
    // the wrong type.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.view_post_user_user_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.view_post_user_user_name, "field 'name'", AppCompatTextView.class);
    target.userStar = Utils.findRequiredViewAsType(source, R.id.view_post_user_user_star, "field 'userStar'", AppCompatImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.view_post_user_username, "field 'username'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.view_post_user_user_description, "field 'description'", AppCompatTextView.class);
  }

  /**
   * Drops the target first, so a second call throws instead of clearing the fields twice.
   */
  @Override
  @CallSuper public void unbind() {
    PostUserView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.name = null;
    target.userStar = null;
    target.username = null;
    target.description = null;
  }
}
