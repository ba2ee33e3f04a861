/*
 * Assigns each ActivityViewHolder view field from the row's views, found by id, and clears them
 * again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws with the
 * quoted field description if the id is missing or the view has another type, so a layout without
 * any of these ids fails at construction. Binding and unbinding must happen on the UI thread.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class ActivityViewHolder_ViewBinding implements Unbinder {
  /**
   * Set on construction and nulled by the first unbind, which is how a repeated unbind is
   * detected.
   */
  private ActivityViewHolder target;

  @UiThread
  public ActivityViewHolder_ViewBinding(ActivityViewHolder target, View source) {
    this.target = target;

    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'overlay'", RelativeLayout.class);
    target.ownerIcon = Utils.findRequiredViewAsType(source, R.id.owner_ic, "field 'ownerIcon'", AppCompatRoundedImageView.class);
    target.ownerVerified = Utils.findRequiredViewAsType(source, R.id.owner_verified, "field 'ownerVerified'", AppCompatRoundedImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.bubble = Utils.findRequiredViewAsType(source, R.id.bubble, "field 'bubble'", RelativeLayout.class);
    target.bubbleIcon = Utils.findRequiredViewAsType(source, R.id.bubble_icon, "field 'bubbleIcon'", AppCompatImageView.class);
    target.bubbleText = Utils.findRequiredViewAsType(source, R.id.bubble_text, "field 'bubbleText'", TextView.class);
    target.bubbleIconSmall = Utils.findRequiredViewAsType(source, R.id.bubble_icon_small, "field 'bubbleIconSmall'", AppCompatRoundedImageView.class);
    target.bubbleUsers = Utils.findRequiredViewAsType(source, R.id.users, "field 'bubbleUsers'", RelativeLayout.class);
    target.actionIcon = Utils.findRequiredViewAsType(source, R.id.action_icon, "field 'actionIcon'", ImageView.class);
    target.actionText = Utils.findRequiredViewAsType(source, R.id.action_text, "field 'actionText'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", ImageButton.class);
    // The three ids are listed in order 1, 2, 3, which is the order drawTrackables indexes the
    // slots.
    target.users = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.users_ic_1, "field 'users'", AppCompatRoundedImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.users_ic_2, "field 'users'", AppCompatRoundedImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.users_ic_3, "field 'users'", AppCompatRoundedImageView.class));
    target.usersVerified = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.users_verified_1, "field 'usersVerified'", AppCompatRoundedImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.users_verified_2, "field 'usersVerified'", AppCompatRoundedImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.users_verified_3, "field 'usersVerified'", AppCompatRoundedImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityViewHolder target = this.target;
    // A second unbind throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the row's views be collected while the holder object stays alive.
    target.overlay = null;
    target.ownerIcon = null;
    target.ownerVerified = null;
    target.description = null;
    target.bubble = null;
    target.bubbleIcon = null;
    target.bubbleText = null;
    target.bubbleIconSmall = null;
    target.bubbleUsers = null;
    target.actionIcon = null;
    target.actionText = null;
    target.actionButton = null;
    target.users = null;
    target.usersVerified = null;
  }
}
