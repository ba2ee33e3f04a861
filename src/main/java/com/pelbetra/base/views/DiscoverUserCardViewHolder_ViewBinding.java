/*
 * Assigns the six bound views of a DiscoverUserCardViewHolder from the item view by resource ID,
 * and sets them back to null on unbind.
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

public class DiscoverUserCardViewHolder_ViewBinding implements Unbinder {
  private DiscoverUserCardViewHolder target;

  @UiThread
  public DiscoverUserCardViewHolder_ViewBinding(DiscoverUserCardViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type. The quoted
    // field name appears in that error.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.user_cover, "field 'coverImage'", AppCompatRoundedImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
    target.biography = Utils.findRequiredViewAsType(source, R.id.biography, "field 'biography'", TextView.class);
    target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'followBtn'", AppCompatRoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverUserCardViewHolder target = this.target;
    // unbind may run only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    target.coverImage = null;
    target.name = null;
    target.username = null;
    target.userIcon = null;
    target.biography = null;
    target.followBtn = null;
  }
}
