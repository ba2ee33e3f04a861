/*
 * Fills the activity's mainContent and commentBar fields from views under a root and nulls them on
 * unbind. If either lookup fails, the constructor throws before the binding is complete.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.CommentBarView;

/**
 * Binds PostsActivity's content layout and comment bar. Both are required.
 */
public class PostsActivity_ViewBinding implements Unbinder {
  private PostsActivity target;

  @UiThread
  public PostsActivity_ViewBinding(PostsActivity target) {
    // The decor view is the search root, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostsActivity_ViewBinding(PostsActivity target, View source) {
    this.target = target;

    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", RelativeLayout.class);
    // The view under comment_bar must be a CommentBarView or a subtype of it; a view of any other
    // type throws here.
    target.commentBar = Utils.findRequiredViewAsType(source, R.id.comment_bar, "field 'commentBar'", CommentBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostsActivity target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContent = null;
    target.commentBar = null;
  }
}
