/*
 * Both constructors end in the two-argument one, which finds each child by id with a required,
 * typed lookup that throws if the layout lacks it. It stores each child on the view's m-prefixed
 * fields, and unbind nulls those fields and the binding's own reference, once.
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
 * Fills UserView's icon, name, handle, star and description from the layout inflated into it.
 */
public class UserView_ViewBinding implements Unbinder {
  private UserView target;

  /**
   * A UserView is a View, so it can serve as its own source; pass another view to the two-argument
   * form to look the children up there.
   */
  @UiThread
  public UserView_ViewBinding(UserView target) {
    // Looks up the child views on the target itself.
    this(target, target);
  }

  @UiThread
  public UserView_ViewBinding(UserView target, View source) {
    this.target = target;

    // mUserIcon is a rounded image view, so the icon draws clipped to an oval.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", AppCompatRoundedImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", TextView.class);
    target.mStar = Utils.findRequiredViewAsType(source, R.id.star, "field 'mStar'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserView target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIcon = null;
    target.mName = null;
    target.mUsername = null;
    target.mStar = null;
    target.mDescription = null;
  }
}
