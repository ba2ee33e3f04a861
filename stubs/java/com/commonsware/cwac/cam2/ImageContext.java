/* Stand-in for CWAC-Cam2's ImageContext (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

import android.content.Context;

/** A taken picture: its JPEG bytes (null when taking it failed). */
public class ImageContext {
  private final Context context;
  private final byte[] jpeg;

  ImageContext(Context context, byte[] jpeg) {
    this.context = context;
    this.jpeg = jpeg;
  }
}
