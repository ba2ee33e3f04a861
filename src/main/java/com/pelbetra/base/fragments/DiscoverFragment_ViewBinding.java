/*
 * Binds DiscoverFragment's annotated fields to views in the given root and wires the search view's
 * click to search(); ButterKnife.bind finds this class by the fragment's class name. Each lookup
 * is required, so a missing view or a view of the wrong type fails the whole bind. unbind clears
 * the fields and the click listener and may be called only once.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    /**
     * Holds the search view so unbind can remove its click listener after the fragment's field is
     * cleared.
     */
    private View view2131231158;

    @UiThread
    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        // The search view fills both the searchView field and the click binding, so the message
        // names both.
        View view = Utils.findRequiredView(source, R.id.search, "field 'searchView' and method 'search'");
        target.searchView = view;
        view2131231158 = view;
        // Ignores a second click that arrives before the main thread next runs its queue, so a
        // double tap opens search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
        target.tabStripContainer = Utils.findRequiredViewAsType(source, R.id.tab_strip_container, "field 'tabStripContainer'", RelativeLayout.class);
        target.shadowL = Utils.findRequiredView(source, R.id.tab_strip_shadow_lft, "field 'shadowL'");
        target.shadowR = Utils.findRequiredView(source, R.id.tab_strip_shadow_rit, "field 'shadowR'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.toolbarLayout = null;
        target.searchView = null;
        target.searchIcon = null;
        target.tabStripContainer = null;
        target.shadowL = null;
        target.shadowR = null;

        // Removes the listener so the view no longer holds a reference to the fragment through the
        // click callback.
        view2131231158.setOnClickListener(null);
        view2131231158 = null;
    }
}
