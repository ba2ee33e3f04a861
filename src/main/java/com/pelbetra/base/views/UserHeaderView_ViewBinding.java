/*
 * Connects a UserHeaderView to the child views in its layout with Butter Knife. The constructor
 * looks up each view by resource id, stores it on the target's fields, and attaches click
 * listeners that forward to the target's handler methods. The binding keeps its own references to
 * the five clickable views so that unbind can detach their listeners later. Construct it once,
 * after the header's layout is inflated, and call unbind at most once, since a second call throws.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class UserHeaderView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  private UserHeaderView target;

  /**
   * Held only so unbind can remove the click listener later; the target receives the cast view in
   * its own field.
   */
  private View socialButtonView;

  private View notificationsButtonView;

  private View settingsButtonView;

  private View userIconView;

  private View actionToggleView;

  @UiThread
  public UserHeaderView_ViewBinding(UserHeaderView target) {
    // Uses the header itself as the search root, which fits a layout inflated directly into it.
    this(target, target);
  }

  @UiThread
  public UserHeaderView_ViewBinding(final UserHeaderView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // absent under source. The AsType variants also fail when the view found is of another class.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.user_header_view_cover_image, "field 'coverImage'", AppCompatImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.user_header_view_name, "field 'name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.user_header_view_handle, "field 'username'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_header_view_social, "field 'socialButton' and method 'social'");
    // castView checks the found view against Button. The listener below casts the clicked view
    // again, so social receives a Button parameter.
    target.socialButton = Utils.castView(view, R.id.user_header_view_social, "field 'socialButton'", Button.class);
    socialButtonView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its posted re-enable, so a rapid double tap calls social once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.social(Utils.<Button>castParam(p0, "doClick", 0, "social", 0));
      }
    });
    // Optional lookup: if the layout has no follow-count view, followCount is left null, so code
    // reading it must check for null.
    target.followCount = Utils.findOptionalViewAsType(source, R.id.user_header_view_follow_count, "field 'followCount'", TextView.class);
    target.groupsContainer = Utils.findRequiredViewAsType(source, R.id.user_header_view_groups_container, "field 'groupsContainer'", LinearLayout.class);
    target.buttonAnimationView = Utils.findRequiredViewAsType(source, R.id.user_header_view_animation_view, "field 'buttonAnimationView'", UserButtonAnimationView.class);
    view = Utils.findRequiredView(source, R.id.user_header_view_notifications_button, "field 'notificationsButton' and method 'notifications'");
    target.notificationsButton = Utils.castView(view, R.id.user_header_view_notifications_button, "field 'notificationsButton'", AppCompatImageButton.class);
    notificationsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_header_view_settings_button, "field 'settingsButton' and method 'settings'");
    target.settingsButton = Utils.castView(view, R.id.user_header_view_settings_button, "field 'settingsButton'", AppCompatImageButton.class);
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_header_view_icon, "field 'userIcon' and method 'zoomProfile'");
    target.userIcon = Utils.castView(view, R.id.user_header_view_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomProfile();
      }
    });
    // The toggle is bound only for its click to follow. The target has no field for it, so only
    // this binding holds the reference.
    view = Utils.findRequiredView(source, R.id.action_toggle, "method 'follow'");
    actionToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHeaderView target = this.target;
    // Guards against a second unbind; the target reference is cleared before its fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.name = null;
    target.username = null;
    target.socialButton = null;
    target.followCount = null;
    target.groupsContainer = null;
    target.buttonAnimationView = null;
    target.notificationsButton = null;
    target.settingsButton = null;
    target.userIcon = null;

    // Listeners are detached through the binding's own view references, which still hold the views
    // after the target's fields were nulled above.
    socialButtonView.setOnClickListener(null);
    socialButtonView = null;
    notificationsButtonView.setOnClickListener(null);
    notificationsButtonView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    actionToggleView.setOnClickListener(null);
    actionToggleView = null;
  }
}
