/*
 * Wires the views of a user screen's layout into the matching fields of a UserFragment and clears
 * them again. The constructor looks up each id in the given root view and assigns it straight into
 * the fragment's fields, so those fields must be reachable from this class. unbind nulls the same
 * fields and may run only once per binding.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelbetra.base.R;
import com.pelbetra.base.views.animations.UserDetailAnimationView;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.fragment_user_app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.userHeaderContainer = Utils.findRequiredViewAsType(source, R.id.fragment_user_header_container, "field 'userHeaderContainer'", FrameLayout.class);
    target.userDetailView = Utils.findRequiredViewAsType(source, R.id.fragment_user_detail_view, "field 'userDetailView'", UserDetailAnimationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_user_smart_tab, "field 'tabLayout'", SmartTabLayout.class);
    // The shadow is kept as a plain View, so no type check happens for it.
    target.shadowView = Utils.findRequiredView(source, R.id.fragment_user_shadow, "field 'shadowView'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_user_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.appBarLayout = null;
    target.userHeaderContainer = null;
    target.userDetailView = null;
    target.tabLayout = null;
    target.shadowView = null;
    target.viewPager = null;
  }
}
