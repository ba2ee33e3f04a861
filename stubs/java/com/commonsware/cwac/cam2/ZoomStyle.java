/* Stand-in for CWAC-Cam2's ZoomStyle (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

/** How the user zooms the camera preview. */
public enum ZoomStyle {
  NONE, PINCH, SEEKBAR
}
