/* Stand-in for CWAC-Cam2's CameraController (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

/** Drives the camera a CameraFragment shows. The stand-in always uses camera 0. */
public class CameraController {
  private final int currentCamera;

  CameraController(int currentCamera) {
    this.currentCamera = currentCamera;
  }

  /** The android.hardware.Camera id of the camera in use. */
  public int getCurrentCamera() {
    return currentCamera;
  }
}
