/*
 * Binds SignInFragment's annotated fields to views found under the given root, wires its four
 * click handlers, and undoes all of this in unbind. Required lookups throw if a view is missing or
 * has the wrong type, and the quoted text names the field or method involved. Each clicked view is
 * kept in its own field so unbind can detach its listener. The listeners extend
 * DebouncingOnClickListener, which ignores rapid repeat clicks.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  /**
   * These views hold click listeners and are kept only so unbind can detach them.
   */
  private View view2131231309;
  private View view2131230946;
  private View view2131231194;
  private View view2131230961;

  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AppCompatEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
    // This view is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInButton' and method 'signin'");
    target.signInButton = Utils.castView(view, R.id.sign_in_button, "field 'signInButton'", AppCompatButton.class);
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before it is passed to signin.
        target.signin(Utils.<Button>castParam(p0, "doClick", 0, "signin", 0));
      }
    });
    target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.twitter, "method 'twitter'");
    view2131231309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "method 'facebook'");
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'forgotPassword'");
    view2131230961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.password = null;
    target.signInButton = null;
    target.signIn = null;

    // Detaching each listener stops clicks from reaching the fragment once its fields are cleared.
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
    view2131231309.setOnClickListener(null);
    view2131231309 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230961.setOnClickListener(null);
    view2131230961 = null;
  }
}
