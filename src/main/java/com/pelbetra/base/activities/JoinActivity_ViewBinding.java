/*
 * Connects JoinActivity's annotated fields to views from its layout and wires the join button's
 * click to JoinActivity.join. The constructor looks up each view by id and fails if one is missing
 * or of the wrong type. unbind reverses this by nulling every field and removing the click
 * listener.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbetra.base.R;
import com.pelbetra.base.views.roundedimageview.AppCompatRoundedImageView;

public class JoinActivity_ViewBinding implements Unbinder {
  private JoinActivity target;

  /**
   * Kept apart from target.joinButton so that unbind can still detach the click listener after the
   * target's fields have been nulled.
   */
  private View joinButtonView;

  @UiThread
  public JoinActivity_ViewBinding(JoinActivity target) {
    // Searches from the window's decor view, which contains the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinActivity_ViewBinding(final JoinActivity target, View source) {
    this.target = target;

    View view;
    target.appIconImageView = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIconImageView'", AppCompatRoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.join_button, "field 'joinButton' and method 'join'");
    target.joinButton = Utils.castView(view, R.id.join_button, "field 'joinButton'", Button.class);
    joinButtonView = view;
    // The debouncing listener drops rapid repeat clicks before they reach join.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    target.fullNameEditText = Utils.findRequiredViewAsType(source, R.id.full_name, "field 'fullNameEditText'", EditText.class);
    target.fullNameErrorTextView = Utils.findRequiredViewAsType(source, R.id.full_name_error, "field 'fullNameErrorTextView'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
    target.emailErrorTextView = Utils.findRequiredViewAsType(source, R.id.email_error, "field 'emailErrorTextView'", TextView.class);
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameEditText'", EditText.class);
    target.usernameErrorTextView = Utils.findRequiredViewAsType(source, R.id.username_error, "field 'usernameErrorTextView'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", EditText.class);
    target.passwordErrorTextView = Utils.findRequiredViewAsType(source, R.id.password_error, "field 'passwordErrorTextView'", TextView.class);
    target.ageEditText = Utils.findRequiredViewAsType(source, R.id.age, "field 'ageEditText'", EditText.class);
    target.ageErrorTextView = Utils.findRequiredViewAsType(source, R.id.age_error, "field 'ageErrorTextView'", TextView.class);
    target.legalTextView = Utils.findRequiredViewAsType(source, R.id.legal_text, "field 'legalTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinActivity target = this.target;
    // A second unbind fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIconImageView = null;
    target.joinButton = null;
    target.fullNameEditText = null;
    target.fullNameErrorTextView = null;
    target.emailEditText = null;
    target.emailErrorTextView = null;
    target.usernameEditText = null;
    target.usernameErrorTextView = null;
    target.passwordEditText = null;
    target.passwordErrorTextView = null;
    target.ageEditText = null;
    target.ageErrorTextView = null;
    target.legalTextView = null;

    // Removing the listener drops its reference to the activity along with the other fields.
    joinButtonView.setOnClickListener(null);
    joinButtonView = null;
  }
}
