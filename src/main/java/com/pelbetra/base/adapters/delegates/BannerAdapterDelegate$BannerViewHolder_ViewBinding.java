/*
 * Wires the icon, title, body and dismiss button of a banner holder from an inflated view and
 * releases them again. Each field is looked up by id and cast to its declared type, failing if the
 * view is missing. Unbind nulls the fields, and a second call throws IllegalStateException.
 */
package com.pelbetra.base.adapters.delegates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class BannerAdapterDelegate$BannerViewHolder_ViewBinding implements Unbinder {
  private BannerAdapterDelegate.BannerViewHolder target;

  @UiThread
  public BannerAdapterDelegate$BannerViewHolder_ViewBinding(
      BannerAdapterDelegate.BannerViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when a lookup fails.
    target.icon = Utils.findRequiredViewAsType(source, R.id.view_adapter_delegate_banner_icon, "field 'icon'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.view_adapter_delegate_banner_title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.view_adapter_delegate_banner_body, "field 'body'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.view_adapter_delegate_banner_button, "field 'button'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerAdapterDelegate.BannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeat unbind hit the check above.
    this.target = null;

    target.icon = null;
    target.title = null;
    target.body = null;
    target.button = null;
  }
}
