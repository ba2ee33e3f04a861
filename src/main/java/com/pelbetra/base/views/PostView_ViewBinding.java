/*
 * Connects a PostView to the child views of its layout and sends their clicks to the view's
 * handler methods, then undoes both on unbind. The constructor finds each required view under the
 * source root and stores it in the PostView's fields. For each clickable view it also keeps a
 * private reference, so unbind can detach the listener later. Clicks on the three comment views go
 * to comment(), the likes count and star go to likes(), and the like icon goes to like(View).
 * Reply, share and menu each call their own method.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class PostView_ViewBinding implements Unbinder {
  private PostView target;

  /**
   * These nine fields hold the clickable views only so that unbind can remove their listeners. The
   * PostView's own fields are cleared separately.
   */
  private View commentsIconView;

  private View commentsCountView;

  private View commentsStarView;

  private View likesCountView;

  private View likesIconView;

  private View likesStarView;

  private View replyButtonView;

  private View shareView;

  private View menuButtonView;

  @UiThread
  public PostView_ViewBinding(PostView target) {
    this(target, target);
  }

  @UiThread
  public PostView_ViewBinding(final PostView target, View source) {
    this.target = target;

    View view;
    target.mContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'mContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.comments_icon, "field 'mCommentsIcon' and method 'comment'");
    target.mCommentsIcon = Utils.castView(view, R.id.comments_icon, "field 'mCommentsIcon'", ImageView.class);
    commentsIconView = view;
    // DebouncingOnClickListener drops a tap that lands before the previous click has finished
    // dispatching, so a quick double tap calls comment() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.comments_count, "field 'mCommentsCount' and method 'comment'");
    target.mCommentsCount = Utils.castView(view, R.id.comments_count, "field 'mCommentsCount'", TextView.class);
    commentsCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.comments_star, "field 'mCommentsStar' and method 'comment'");
    target.mCommentsStar = Utils.castView(view, R.id.comments_star, "field 'mCommentsStar'", ImageView.class);
    commentsStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.likes_count, "field 'mLikesCount' and method 'likes'");
    target.mLikesCount = Utils.castView(view, R.id.likes_count, "field 'mLikesCount'", TextView.class);
    likesCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likes();
      }
    });
    view = Utils.findRequiredView(source, R.id.likes_icon, "field 'mLikesIcon' and method 'like'");
    target.mLikesIcon = Utils.castView(view, R.id.likes_icon, "field 'mLikesIcon'", ImageView.class);
    likesIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // like and menu are the two handlers that receive the tapped view as an argument. The
        // others take no arguments.
        target.like(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.likes_star, "field 'mLikesStar' and method 'likes'");
    target.mLikesStar = Utils.castView(view, R.id.likes_star, "field 'mLikesStar'", ImageView.class);
    likesStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likes();
      }
    });
    // The reply dot, the content frame and the processing view are bound without a listener, so
    // unbind only nulls them.
    target.mReplyDot = Utils.findRequiredView(source, R.id.reply_dot, "field 'mReplyDot'");
    view = Utils.findRequiredView(source, R.id.reply, "field 'mReplyButton' and method 'reply'");
    target.mReplyButton = view;
    replyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'share'");
    target.share = view;
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu, "field 'mMenuButton' and method 'menu'");
    target.mMenuButton = Utils.castView(view, R.id.menu, "field 'mMenuButton'", ImageButton.class);
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu(p0);
      }
    });
    target.mProcessingView = Utils.findRequiredView(source, R.id.processing, "field 'mProcessingView'");
    // The bubble is loaded from drawable resources rather than found in the layout, and unbind
    // leaves this field set.
    target.mBackgroundBubble = ContextCompat.getDrawable(source.getContext(), R.drawable.background_bubble);
  }

  /**
   * Nulls this.target first, so a second call throws IllegalStateException instead of touching the
   * views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mCommentsIcon = null;
    target.mCommentsCount = null;
    target.mCommentsStar = null;
    target.mLikesCount = null;
    target.mLikesIcon = null;
    target.mLikesStar = null;
    target.mReplyDot = null;
    target.mReplyButton = null;
    target.share = null;
    target.mMenuButton = null;
    target.mProcessingView = null;

    // Listeners are removed through the kept references, because the matching target fields were
    // nulled above.
    commentsIconView.setOnClickListener(null);
    commentsIconView = null;
    commentsCountView.setOnClickListener(null);
    commentsCountView = null;
    commentsStarView.setOnClickListener(null);
    commentsStarView = null;
    likesCountView.setOnClickListener(null);
    likesCountView = null;
    likesIconView.setOnClickListener(null);
    likesIconView = null;
    likesStarView.setOnClickListener(null);
    likesStarView = null;
    replyButtonView.setOnClickListener(null);
    replyButtonView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
  }
}
