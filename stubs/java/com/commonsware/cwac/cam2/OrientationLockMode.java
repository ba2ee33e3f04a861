/* Stand-in for CWAC-Cam2's OrientationLockMode (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

/** How the camera screen's orientation is held. */
public enum OrientationLockMode {
  DEFAULT, PORTRAIT, LANDSCAPE
}
