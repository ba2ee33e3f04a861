/* Stand-in for CWAC-Cam2's ChronoType (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

/** Which timer the video recorder shows. */
public enum ChronoType {
  NONE, COUNT_UP, COUNT_DOWN
}
