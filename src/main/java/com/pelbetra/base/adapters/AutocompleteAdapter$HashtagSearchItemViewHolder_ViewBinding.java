/*
 * Binds the hashtag TextView of an autocomplete row into its view holder's textView field.
 * findRequiredViewAsType fails at bind time if the id is missing or the view has another type.
 * unbind nulls the field and throws if it is called a second time.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class AutocompleteAdapter$HashtagSearchItemViewHolder_ViewBinding implements Unbinder {
  private AutocompleteAdapter.HashtagSearchItemViewHolder target;

  @UiThread
  public AutocompleteAdapter$HashtagSearchItemViewHolder_ViewBinding(AutocompleteAdapter.HashtagSearchItemViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.hashtag, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutocompleteAdapter.HashtagSearchItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
