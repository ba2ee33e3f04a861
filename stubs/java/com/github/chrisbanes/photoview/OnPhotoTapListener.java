/* Stand-in for PhotoView 2's OnPhotoTapListener (the 2.x library is not served). */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
  /** A tap inside the shown image; x and y are relative to it, from 0 to 1. */
  void onPhotoTap(ImageView view, float x, float y);
}
