/* Stand-in for PhotoView 2's OnMatrixChangedListener (the 2.x library is not served). */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
  /** The image now shows in rect (view coordinates). */
  void onMatrixChanged(RectF rect);
}
