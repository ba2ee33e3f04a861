/*
 * Binds an ImagePostHolder's image, title and body views and its list of click targets from an
 * inflated view tree, on top of the bindings its superclass makes. unbind clears them again and
 * throws if called a second time.
 */
package com.pelbetra.base.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class ImagePostHolder_ViewBinding extends PostViewHolder_ViewBinding {
  private ImagePostHolder target;

  @UiThread
  public ImagePostHolder_ViewBinding(ImagePostHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LinkedTextView.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBody'", LinkedTextView.class);
    // Body and title appear here as well as in their own fields, so a listener applied to this
    // list also covers them.
    target.onClickViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.post_content, "field 'onClickViews'"),
        Utils.findRequiredView(source, R.id.body, "field 'onClickViews'"),
        Utils.findRequiredView(source, R.id.title, "field 'onClickViews'"));
  }

  @Override
  public void unbind() {
    ImagePostHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitle = null;
    target.mBody = null;
    target.onClickViews = null;

    // This class's fields are cleared before the superclass releases its own bindings.
    super.unbind();
  }
}
