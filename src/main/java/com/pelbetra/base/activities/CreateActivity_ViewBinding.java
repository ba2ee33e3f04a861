/*
 * Binds CreateActivity's annotated fields to views found under a root view, and wires the Twitter,
 * Facebook and preview clicks to the matching methods. unbind undoes all of this. The three
 * clickable views are kept in fields so unbind can remove their listeners after the target's
 * fields are cleared.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.AutocompleteEditText;
import com.pelbetra.base.views.UserView;

public class CreateActivity_ViewBinding implements Unbinder {
  private CreateActivity target;

  private View twitterView;
  private View facebookView;
  private View previewContainerView;

  @UiThread
  public CreateActivity_ViewBinding(CreateActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateActivity_ViewBinding(final CreateActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the view is missing or has the
    // wrong type.
    target.userView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'userView'", UserView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AutocompleteEditText.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", AutocompleteEditText.class);
    target.imageContentPreview =
        Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageContentPreview'", ImageView.class);
    target.videoContentPreview =
        Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoContentPreview'", VideoView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.twitter, "field 'twitterImageView' and method 'twitter'");
    target.twitterImageView = Utils.castView(view, R.id.twitter, "field 'twitterImageView'", ImageView.class);
    twitterView = view;
    // A debouncing listener, so a burst of taps calls twitter only once and the share flag is not
    // flipped twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.twitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebookImageView' and method 'facebook'");
    target.facebookImageView = Utils.castView(view, R.id.facebook, "field 'facebookImageView'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.facebook();
      }
    });
    target.autocompleteRecycleView =
        Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'autocompleteRecycleView'",
            RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.preview_container, "method 'preview'");
    previewContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.preview();
      }
    });

    // The image and video views bound above also make up the list that HIDE hides.
    target.contentPreviewViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.image_view, "field 'contentPreviewViews'"),
        Utils.findRequiredView(source, R.id.video_view, "field 'contentPreviewViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the check above catches a repeat call.
    this.target = null;

    target.userView = null;
    target.title = null;
    target.body = null;
    target.imageContentPreview = null;
    target.videoContentPreview = null;
    target.twitterImageView = null;
    target.facebookImageView = null;
    target.autocompleteRecycleView = null;
    target.contentPreviewViews = null;

    // Listeners are removed so the views no longer reach the old activity through their click
    // callbacks.
    twitterView.setOnClickListener(null);
    twitterView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    previewContainerView.setOnClickListener(null);
    previewContainerView = null;
  }
}
