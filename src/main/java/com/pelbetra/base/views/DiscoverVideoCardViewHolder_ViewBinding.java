/*
 * Binds the seven views of a video discover card onto its holder, with the same ids and types as
 * the image card but with username looked up before star. Unbind clears the same seven fields,
 * once.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

/**
 * A view holder is not a View, so there is no one-argument constructor. The caller passes the item
 * view as the source.
 */
public class DiscoverVideoCardViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the one allowed unbind.
   */
  private DiscoverVideoCardViewHolder target;

  @UiThread
  public DiscoverVideoCardViewHolder_ViewBinding(DiscoverVideoCardViewHolder target, View source) {
    this.target = target;

    // image is a rounded image view like userIcon, so both draw clipped to an oval.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatRoundedImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Lookup order does not matter, because each call searches source on its own.
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverVideoCardViewHolder target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, releasing the card's views from the holder.
    target.image = null;
    target.userIcon = null;
    target.name = null;
    target.username = null;
    target.star = null;
    target.title = null;
    target.body = null;
  }
}
