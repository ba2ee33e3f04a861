/*
 * Connects a PostActionView to the five child views its layout declares, and disconnects them
 * again. The constructor looks up each view by id under a source view and stores it in the
 * matching field of the target. unbind clears those fields and the stored target, and it may run
 * only once per binding.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostActionView_ViewBinding implements Unbinder {
  private PostActionView target;

  @UiThread
  public PostActionView_ViewBinding(PostActionView target) {
    // A PostActionView is its own root, so the lookups search the target's own children.
    this(target, target);
  }

  @UiThread
  public PostActionView_ViewBinding(PostActionView target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view is not of the given class; the quoted
    // field text names the field in that error.
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.view_post_action_comment_icon, "field 'commentIcon'", CommentIconView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.view_post_action_like_icon, "field 'likeIcon'", LikeIconView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.view_post_action_share, "field 'shareButton'", AppCompatImageButton.class);
    target.menuButton = Utils.findRequiredViewAsType(source, R.id.view_post_action_menu, "field 'menuButton'", AppCompatImageButton.class);
    target.replyText = Utils.findRequiredViewAsType(source, R.id.view_post_action_reply, "field 'replyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostActionView target = this.target;
    // The target is nulled before the fields, so a second unbind fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentIcon = null;
    target.likeIcon = null;
    target.shareButton = null;
    target.menuButton = null;
    target.replyText = null;
  }
}
