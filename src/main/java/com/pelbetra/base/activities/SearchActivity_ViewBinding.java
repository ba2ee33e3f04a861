/*
 * Finds SearchActivity's search field, view pager, tab strip and toolbar under a root view, then
 * stores each in the activity. unbind nulls them again. Each typed lookup also checks the view's
 * class, so a layout with a differently typed view under one of these ids fails in the
 * constructor.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Binds SearchActivity's search field, pager, tabs and toolbar. Every lookup is required.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. No listeners are registered here, so unbind has nothing to detach and
   * only nulls fields.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // The four lookups do not depend on each other, but one that throws leaves the later fields
    // unassigned.
    target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'mSearchTextView'", AppCompatEditText.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the activity's references to the old views after unbinding.
    target.mSearchTextView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mToolBar = null;
  }
}
