/* Stand-in for HintCaseAssets' HintContentHolder (the library is not served). */
package com.joanfuentes.hintcaseassets.hintcontentholders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.joanfuentes.hintcase.ContentHolder;
import com.joanfuentes.hintcase.HintCase;

/** A hint block whose view the subclass makes. */
public abstract class HintContentHolder extends ContentHolder {
  public HintContentHolder() {
  }

  @Override
  public abstract View getView(Context context, HintCase hintCase, ViewGroup parent);
}
