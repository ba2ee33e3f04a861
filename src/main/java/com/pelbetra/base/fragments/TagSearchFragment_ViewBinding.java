/*
 * Assigns TagSearchFragment's list view from the inflated layout; the lookup throws if the id is
 * missing or the view is not an EndlessRecyclerView. unbind clears that field once and throws if
 * called again.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.EndlessRecyclerView;

public class TagSearchFragment_ViewBinding implements Unbinder
{
    private TagSearchFragment target;

    @UiThread
    public TagSearchFragment_ViewBinding(TagSearchFragment target, View source)
    {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", EndlessRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        TagSearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks the bindings as used even if the field cleanup is
        // interrupted.
        this.target = null;

        target.mListView = null;
    }
}
