/*
 * Binds the four views of a hashtag Discover card by id into the holder's fields, and clears them
 * again on unbind.
 */
package com.pelbetra.base.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class DiscoverHashtagCardViewHolder_ViewBinding implements Unbinder {
  private DiscoverHashtagCardViewHolder target;

  @UiThread
  public DiscoverHashtagCardViewHolder_ViewBinding(DiscoverHashtagCardViewHolder target, View source) {
    this.target = target;

    target.hashtag = Utils.findRequiredViewAsType(source, R.id.hashtag, "field 'hashtag'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionText'", TextView.class);
    target.discoverTag = Utils.findRequiredViewAsType(source, R.id.discoverTag, "field 'discoverTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverHashtagCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashtag = null;
    target.userIcon = null;
    target.descriptionText = null;
    target.discoverTag = null;
  }
}
