/*
 * Binds the UserView of a user autocomplete row into its view holder's userView field. The lookup
 * by id fails at bind time if the view is missing or of another class. unbind nulls the field, and
 * a second call throws.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.UserView;

public class AutocompleteAdapter$UserSearchItemViewHolder_ViewBinding implements Unbinder {
  private AutocompleteAdapter.UserSearchItemViewHolder target;

  @UiThread
  public AutocompleteAdapter$UserSearchItemViewHolder_ViewBinding(AutocompleteAdapter.UserSearchItemViewHolder target,
      View source) {
    this.target = target;

    target.userView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'userView'", UserView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutocompleteAdapter.UserSearchItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userView = null;
  }
}
