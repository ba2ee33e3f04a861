/*
 * Wires up the forgot-password form. The prompt text, email field and reset button go onto the
 * fragment, and the reset and sign-in buttons get click listeners that call back into it. Both
 * button views are kept so unbind can detach their listeners after nulling the fields, and unbind
 * may run only once.
 */
package com.pelbetra.base.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

/**
 * Binds ForgotPasswordFragment's views, routes reset_button clicks to reset() and signin_button
 * clicks to signin(View).
 */
public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * Kept for unbind, because the fragment's resetButton field is nulled separately before the
   * listener is removed.
   */
  private View resetButtonView;

  /**
   * The fragment has no field for the sign-in button, so this reference is the only way unbind can
   * reach it.
   */
  private View signinButtonView;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.resetPassword = Utils.findRequiredViewAsType(source, R.id.reset_password, "field 'resetPassword'", TextView.class);
    // One lookup serves both the field and the listener. castView then checks the type and throws
    // if reset_button is not an AppCompatButton.
    view = Utils.findRequiredView(source, R.id.reset_button, "field 'resetButton' and method 'reset'");
    target.resetButton = Utils.castView(view, R.id.reset_button, "field 'resetButton'", AppCompatButton.class);
    resetButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so the handler does not run twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    target.emailAddress = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddress'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.signin_button, "method 'signin'");
    signinButtonView = view;
    // Passes the clicked view through, since signin takes a View argument, unlike reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which is the sign-in button itself.
        target.signin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind throws here before either listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resetPassword = null;
    target.resetButton = null;
    target.emailAddress = null;

    // Removing the listeners stops the old views from calling back into the target.
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
  }
}
