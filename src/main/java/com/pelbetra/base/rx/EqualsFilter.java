package com.pelbetra.base.rx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.functions.Func1;

/*
Emit to the target actions when specified Observable emit equals to comparable object.
 */
public class EqualsFilter<T> implements Func1<T, Boolean> {
  private T comparable;
  public EqualsFilter(@NonNull T comparable) {
    this.comparable = comparable;
  }
  @Override
  public Boolean call(@Nullable T t) {
    // Null items never pass. Otherwise the item's own equals decides.
    return t != null && t.equals(this.comparable);
  }
}
