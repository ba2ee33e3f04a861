/*
 * Wires DisplayImageFragment's views and click handlers to a layout's view tree, and undoes that
 * wiring in unbind(). The constructor finds each required id under source, casts it to the field's
 * type and stores it on the target. The ids that also take clicks are kept in the view fields, so
 * unbind() can clear their listeners. Each listener forwards its click to the matching fragment
 * method, and unbind() may run only once per instance.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelbetra.base.R;

public class DisplayImageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null after unbind(), which is how a second unbind() is detected.
   */
  private DisplayImageFragment target;

  /**
   * Views with click listeners, kept so unbind() can detach them: close, likes icon, comments
   * icon, comments count, comments star and menu, in that order.
   */
  private View view2131230835;
  private View view2131231024;
  private View view2131230853;
  private View view2131230852;
  private View view2131230855;
  private View view2131231046;

  @UiThread
  public DisplayImageFragment_ViewBinding(final DisplayImageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing; the view is then
    // cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'closeOnClick'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    view2131230835 = view;
    // Clicks on close reach closeOnClick through ButterKnife's debouncing listener, which calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeOnClick(p0);
      }
    });
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mPostActions = Utils.findRequiredViewAsType(source, R.id.post_actions, "field 'mPostActions'", RelativeLayout.class);
    target.mLikesCount = Utils.findRequiredViewAsType(source, R.id.likes_count, "field 'mLikesCount'", TextView.class);
    target.mLikesStar = Utils.findRequiredViewAsType(source, R.id.likes_star, "field 'mLikesStar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.likes_icon, "field 'mLikesIcon' and method 'like'");
    target.mLikesIcon = Utils.castView(view, R.id.likes_icon, "field 'mLikesIcon'", ImageView.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.like(p0);
      }
    });
    // Each of the three comment views gets its own listener, and all three call comments().
    view = Utils.findRequiredView(source, R.id.comments_icon, "field 'mCommentsIcon' and method 'comments'");
    target.mCommentsIcon = Utils.castView(view, R.id.comments_icon, "field 'mCommentsIcon'", ImageView.class);
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comments(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comments_count, "field 'mCommentsCount' and method 'comments'");
    target.mCommentsCount = Utils.castView(view, R.id.comments_count, "field 'mCommentsCount'", TextView.class);
    view2131230852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comments(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comments_star, "field 'mCommentsStar' and method 'comments'");
    target.mCommentsStar = Utils.castView(view, R.id.comments_star, "field 'mCommentsStar'", ImageView.class);
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comments(p0);
      }
    });
    // The menu view has no field; it is found only to attach the click that calls menu().
    view = Utils.findRequiredView(source, R.id.menu, "method 'menu'");
    view2131231046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayImageFragment target = this.target;
    // A second call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.mClose = null;
    target.mPhotoView = null;
    target.mPostActions = null;
    target.mLikesCount = null;
    target.mLikesStar = null;
    target.mLikesIcon = null;
    target.mCommentsIcon = null;
    target.mCommentsCount = null;
    target.mCommentsStar = null;

    // Removing the listeners drops the views' references back to the fragment.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
    view2131230852.setOnClickListener(null);
    view2131230852 = null;
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131231046.setOnClickListener(null);
    view2131231046 = null;
  }
}
