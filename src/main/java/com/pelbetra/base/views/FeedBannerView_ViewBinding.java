/*
 * Sets five view fields of a FeedBannerView by looking up their ids under the given item view.
 * unbind clears them again, so the holder no longer references those views. unbind nulls its own
 * target first, so it can succeed only once per binding.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * FeedBannerView is a view holder, not a View, so there is no one-argument constructor. The
 * caller passes the item view as the source.
 */
public class FeedBannerView_ViewBinding implements Unbinder {
  private FeedBannerView target;

  @UiThread
  public FeedBannerView_ViewBinding(FeedBannerView target, View source) {
    this.target = target;

    // Each lookup fails at once when the id is missing under source or the view has another type,
    // so the item layout must keep these ids and types.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", AppCompatImageButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a newly bound field needs a line in
    // both places.
    target.icon = null;
    target.button = null;
    target.title = null;
    target.body = null;
    target.banner = null;
  }
}
