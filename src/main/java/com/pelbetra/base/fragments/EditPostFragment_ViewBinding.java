/*
 * Finds the five required views of EditPostFragment under source and stores them in its fields,
 * casting those that need a concrete type; unbind() clears them once and throws on a second call.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.AutocompleteEditText;

public class EditPostFragment_ViewBinding implements Unbinder {
  private EditPostFragment target;

  @UiThread
  public EditPostFragment_ViewBinding(EditPostFragment target, View source) {
    this.target = target;

    // progressView and contentView need only View, so no cast is done; a missing id fails with the
    // quoted description.
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
    target.title = Utils.findRequiredViewAsType(source, R.id.fragment_edit_post_title, "field 'title'", AutocompleteEditText.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.fragment_edit_post_body, "field 'body'", AutocompleteEditText.class);
    target.autocompleteRecycler = Utils.findRequiredViewAsType(source, R.id.fragment_edit_post_autocomplete_recycler, "field 'autocompleteRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() hit the exception above.
    this.target = null;

    target.progressView = null;
    target.contentView = null;
    target.title = null;
    target.body = null;
    target.autocompleteRecycler = null;
  }
}
