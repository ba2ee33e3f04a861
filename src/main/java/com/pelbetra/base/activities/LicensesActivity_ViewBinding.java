/*
 * Binds LicensesActivity's mLicenses field to the TextView with id licenses, searching the
 * activity's decor view by default. unbind clears the field again, and a second unbind call throws
 * IllegalStateException.
 */
package com.pelbetra.base.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbetra.base.R;

public class LicensesActivity_ViewBinding implements Unbinder {
  private LicensesActivity target;

  @UiThread
  public LicensesActivity_ViewBinding(LicensesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicensesActivity_ViewBinding(LicensesActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no licenses view or it is not a TextView.
    target.mLicenses = Utils.findRequiredViewAsType(source, R.id.licenses, "field 'mLicenses'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicensesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLicenses = null;
  }
}
