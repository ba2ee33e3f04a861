/*
 * Binds the text holder's title, body and click list on top of the fields the PostViewHolder
 * binding fills. unbind clears its own fields before handing over to the parent binding.
 */
package com.pelbetra.base.views;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class TextPostHolder_ViewBinding extends PostViewHolder_ViewBinding {
  private TextPostHolder target;

  @UiThread
  public TextPostHolder_ViewBinding(TextPostHolder target, View source) {
    // The parent binding runs first, so the shared holder fields exist before these are added.
    super(target, source);

    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LinkedTextView.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBody'", LinkedTextView.class);
    // The list holds the body then the title, the same two views as mBody and mTitle.
    target.onClickViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.body, "field 'onClickViews'"),
        Utils.findRequiredView(source, R.id.title, "field 'onClickViews'"));
  }

  /**
   * Checks its own target, so a second call throws before the parent's unbind is reached.
   */
  @Override
  public void unbind() {
    TextPostHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mBody = null;
    target.onClickViews = null;

    super.unbind();
  }
}
