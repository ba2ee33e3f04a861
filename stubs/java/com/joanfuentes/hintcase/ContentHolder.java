/* Stand-in for HintCase's ContentHolder (the library is not served). */
package com.joanfuentes.hintcase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Makes the view a HintCase shows as its hint block. */
public abstract class ContentHolder {
  public abstract View getView(Context context, HintCase hintCase, ViewGroup parent);
}
