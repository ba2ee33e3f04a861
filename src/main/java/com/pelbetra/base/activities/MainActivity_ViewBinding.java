/*
 * Connects MainActivity's annotated fields and handlers to views in a layout: the constructor
 * looks up each required view, assigns it to the activity's fields and installs click or touch
 * listeners that call back into the activity, and unbind reverses this. Click listeners are
 * debouncing ones, and each view given a listener is kept in its own field so unbind can detach it
 * later. The binding must be created after the content view is set, since a lookup of a required
 * view throws when the view is absent.
 */
package com.pelbetra.base.activities;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.StaticViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * One field per view that received a listener, held only so unbind can remove it.
   */
  private View view2131230795;

  private View view2131231092;

  private View view2131230866;

  private View view2131231315;

  private View view2131230949;

  private View view2131230895;

  private View view2131230751;

  private View view2131231227;

  private View view2131231004;

  private View view2131231349;

  private View view2131231019;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.slideMenu = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'slideMenu'", DrawerLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", StaticViewPager.class);
    target.contentBar = Utils.findRequiredViewAsType(source, R.id.content_bar, "field 'contentBar'", LinearLayout.class);
    // The overlay is both a field and a click target, so the one found view serves both.
    view = Utils.findRequiredView(source, R.id.overlay, "field 'overlay' and method 'overlay'");
    target.overlay = view;
    view2131231092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.create, "field 'createButton' and method 'create'");
    // castView checks the type, since the view found for the shared lookup is a plain View.
    target.createButton = Utils.castView(view, R.id.create, "field 'createButton'", ImageButton.class);
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageButton before calling create.
        target.create(Utils.<ImageButton>castParam(p0, "doClick", 0, "create", 0));
      }
    });
    // All four tab buttons share tabClick; the activity tells them apart by id and tag.
    view = Utils.findRequiredView(source, R.id.feed, "method 'tabClick'");
    view2131230949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "tabClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.discover, "method 'tabClick'");
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "tabClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.activity, "method 'tabClick'");
    view2131230751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "tabClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.user, "method 'tabClick'");
    view2131231315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "tabClick", 0));
      }
    });
    // Every post-type option button routes to createClick.
    view = Utils.findRequiredView(source, R.id.text, "method 'createClick'");
    view2131231227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "createClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.image, "method 'createClick'");
    view2131231004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "createClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "method 'createClick'");
    view2131231349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "createClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.library, "method 'createClick'");
    view2131231019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createClick(Utils.<ImageButton>castParam(p0, "doClick", 0, "createClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_bar, "method 'onTouchBar'");
    view2131230795 = view;
    // This touch listener is not debounced; the handler's return value decides whether the touch
    // is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchBar();
      }
    });
    // Array order here defines the index used throughout the activity: feed, discover, activity,
    // user, with the text views in the same order.
    target.tabButtons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.feed, "field 'tabButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.discover, "field 'tabButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.activity, "field 'tabButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.user, "field 'tabButtons'", ImageButton.class));
    target.tabTextViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.feed_text, "field 'tabTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.discover_text, "field 'tabTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.activity_text, "field 'tabTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_text, "field 'tabTextViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so it no longer holds them.
    target.slideMenu = null;
    target.mainContent = null;
    target.viewPager = null;
    target.contentBar = null;
    target.overlay = null;
    target.createButton = null;
    target.tabButtons = null;
    target.tabTextViews = null;

    // Each retained view first has its listener removed, then its field is cleared.
    view2131231092.setOnClickListener(null);
    view2131231092 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131230751.setOnClickListener(null);
    view2131230751 = null;
    view2131231315.setOnClickListener(null);
    view2131231315 = null;
    view2131231227.setOnClickListener(null);
    view2131231227 = null;
    view2131231004.setOnClickListener(null);
    view2131231004 = null;
    view2131231349.setOnClickListener(null);
    view2131231349 = null;
    view2131231019.setOnClickListener(null);
    view2131231019 = null;
    // The bottom bar received a touch listener, so that one is cleared instead of a click
    // listener.
    view2131230795.setOnTouchListener(null);
    view2131230795 = null;
  }
}
