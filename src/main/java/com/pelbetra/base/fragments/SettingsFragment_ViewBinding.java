/*
 * Wires SettingsFragment to its layout. The constructor fills eight view fields on the fragment
 * and puts a debouncing click listener on fourteen views, each of which calls the fragment's
 * onClick. Every clicked view is also kept in a private field here, so that unbind can detach its
 * listener after the fragment's own fields are gone. Build one binding per inflated layout, and
 * unbind it once when those views are torn down.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

/**
 * Binds SettingsFragment's fields and sends clicks on every settings row and button to
 * onClick(View), which tells them apart by id.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null marks this binding as already
   * unbound.
   */
  private SettingsFragment target;

  /**
   * This is the same view as target.email. It is kept here as well because unbind nulls
   * target.email before it removes the listener.
   */
  private View settingsEmailView;

  /**
   * The remaining View fields hold click targets the fragment has no field for. Without them,
   * unbind could not reach these views to detach their listeners.
   */
  private View settingsTwitterView;

  private View settingsFacebookView;

  /**
   * The email, notifications and password rows each have a separate button view. Row and button
   * both reach the one onClick method, but with different ids.
   */
  private View settingsEmailButtonView;

  private View settingsNotificationsView;

  private View settingsNotificationsButtonView;

  private View settingsPasswordView;

  private View settingsPasswordButtonView;

  private View settingsAboutView;

  private View settingsTermsView;

  private View settingsPrivacyPolicyView;

  private View settingsHelpView;

  private View settingsLogOutView;

  private View settingsLicensesView;

  /**
   * source is the root searched for every id. Each lookup is required, so a layout missing any of
   * these ids throws here, while the fragment is building its view.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup. Each result is copied to its own field before the
    // next lookup overwrites it.
    View view;
    // Checkable is an interface, so the view found only has to implement it, whatever widget class
    // it is.
    target.checkableTwitter = Utils.findRequiredViewAsType(source, R.id.settings_switch_twitter, "field 'checkableTwitter'", Checkable.class);
    target.checkableFacebook = Utils.findRequiredViewAsType(source, R.id.settings_switch_facebook, "field 'checkableFacebook'", Checkable.class);
    // The cast check needs this exact rounded image view type; a plain ImageView with this id
    // would throw.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AppCompatRoundedImageView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // settings_email is both a field and a click target. It is found once as a plain View, then
    // castView checks that it is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.settings_email, "field 'email' and method 'onClick'");
    target.email = Utils.castView(view, R.id.settings_email, "field 'email'", TextView.class);
    settingsEmailView = view;
    // The clicked view is passed on as is, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // version is only displayed and gets no listener.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // From here on each description names only the method, because these views are not stored on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.settings_twitter, "method 'onClick'");
    settingsTwitterView = view;
    // The debouncing listener drops a click that follows another too quickly, so one tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_facebook, "method 'onClick'");
    settingsFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_email_button, "method 'onClick'");
    settingsEmailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_notifications, "method 'onClick'");
    settingsNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_notifications_button, "method 'onClick'");
    settingsNotificationsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_password, "method 'onClick'");
    settingsPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_password_button, "method 'onClick'");
    settingsPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about, "method 'onClick'");
    settingsAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_terms, "method 'onClick'");
    settingsTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_privacy_policy, "method 'onClick'");
    settingsPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_help, "method 'onClick'");
    settingsHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_log_out, "method 'onClick'");
    settingsLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_licenses, "method 'onClick'");
    settingsLicensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The private view fields are used without null checks, so this relies on the constructor having
   * finished.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbinding is allowed once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is nulled before anything else, so the guard above catches a second call even if
    // clearing below throws.
    this.target = null;

    // Clearing these leaves the fragment holding none of the old views once they are torn down.
    target.checkableTwitter = null;
    target.checkableFacebook = null;
    target.userIcon = null;
    target.star = null;
    target.username = null;
    target.name = null;
    target.email = null;
    target.version = null;

    // Removing the listeners stops the old views from calling back into the target.
    settingsEmailView.setOnClickListener(null);
    // Each view field is nulled right after its listener is removed, so this binding keeps no
    // views either.
    settingsEmailView = null;
    settingsTwitterView.setOnClickListener(null);
    settingsTwitterView = null;
    settingsFacebookView.setOnClickListener(null);
    settingsFacebookView = null;
    settingsEmailButtonView.setOnClickListener(null);
    settingsEmailButtonView = null;
    settingsNotificationsView.setOnClickListener(null);
    settingsNotificationsView = null;
    settingsNotificationsButtonView.setOnClickListener(null);
    settingsNotificationsButtonView = null;
    settingsPasswordView.setOnClickListener(null);
    settingsPasswordView = null;
    settingsPasswordButtonView.setOnClickListener(null);
    settingsPasswordButtonView = null;
    settingsAboutView.setOnClickListener(null);
    settingsAboutView = null;
    settingsTermsView.setOnClickListener(null);
    settingsTermsView = null;
    settingsPrivacyPolicyView.setOnClickListener(null);
    settingsPrivacyPolicyView = null;
    settingsHelpView.setOnClickListener(null);
    settingsHelpView = null;
    settingsLogOutView.setOnClickListener(null);
    settingsLogOutView = null;
    // Licenses comes last here, as it does in the constructor. A new clickable view needs a field,
    // a listener in the constructor and a matching pair of lines here.
    settingsLicensesView.setOnClickListener(null);
    settingsLicensesView = null;
  }
}
