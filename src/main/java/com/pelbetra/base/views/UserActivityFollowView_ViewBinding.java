/*
 * Connects a UserActivityFollowView to its child views: the constructor looks up each id in the
 * source view, checks its type and stores it in the matching protected field of the target. unbind
 * sets every one of those fields back to null and can be called only once.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserActivityFollowView_ViewBinding implements Unbinder {
  private UserActivityFollowView target;

  @UiThread
  public UserActivityFollowView_ViewBinding(UserActivityFollowView target) {
    this(target, target);
  }

  /**
   * The one-argument constructor passes the view as both target and source, so the lookups search
   * the view's own inflated children. The quoted field text names the field in the error raised
   * when an id is missing or has the wrong type.
   */
  @UiThread
  public UserActivityFollowView_ViewBinding(UserActivityFollowView target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.view_user_activity_follow_cover, "field 'cover'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.view_user_activity_follow_name, "field 'name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.view_user_activity_follow_username, "field 'username'", TextView.class);
    target.element = Utils.findRequiredView(source, R.id.view_user_activity_follow_element, "field 'element'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.view_user_activity_follow_icon, "field 'icon'", AppCompatRoundedImageView.class);
    target.line = Utils.findRequiredView(source, R.id.view_user_activity_follow_line, "field 'line'");
    target.biography = Utils.findRequiredViewAsType(source, R.id.view_user_activity_follow_biography, "field 'biography'", LinkedTextView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.view_user_activity_follow_no_content, "field 'noContent'", TextView.class);
  }

  /**
   * Clearing this.target first makes a second call throw IllegalStateException instead of clearing
   * the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserActivityFollowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.name = null;
    target.username = null;
    target.element = null;
    target.icon = null;
    target.line = null;
    target.biography = null;
    target.noContent = null;
  }
}
