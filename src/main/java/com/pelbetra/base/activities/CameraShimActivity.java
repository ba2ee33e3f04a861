/*
 * Wraps a camera capture screen so that saved photos carry an EXIF orientation matching how the
 * device was held. It seeds the orientation from the display rotation and keeps it updated from an
 * orientation listener while the screen is started. When a capture completes successfully, it
 * rewrites the EXIF orientation tag in the output file if the tag differs. The mapping from
 * degrees to EXIF values depends on whether the back or front camera is in use.
 */
package com.pelbetra.base.activities;

import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.ImageContext;

import java.io.IOException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CameraShimActivity extends CameraActivity {

    protected OrientationEventListener listener;
    // Last known tilt in degrees, from the sensor or the initial display rotation. It is read only
    // when a capture completes.
    protected int orientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orientation = getInitialOrientation();

        listener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public void onOrientationChanged(int newOrientation) {
                // Readings of zero or below are ignored. ORIENTATION_UNKNOWN (-1), reported when
                // the device lies flat, therefore keeps the previous value, and an exact 0 is
                // skipped too.
                if (newOrientation > 0) {
                    orientation = newOrientation;
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener runs only between onStart and onStop, and only on devices where the sensor
        // can detect orientation.
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (listener.canDetectOrientation()) {
            listener.disable();
        }
    }

    @Override
    public void completeRequest(ImageContext imageContext, boolean isOk) {
        // Stopping the listener first freezes the orientation value that correctOrientation reads.
        if (listener.canDetectOrientation()) {
            listener.disable();
        }

        if (isOk) {
            correctOrientation();
        }

        super.completeRequest(imageContext, isOk);
    }

    private void correctOrientation() {
        // Nothing is done without an output URI, and the URI's path is treated as a local file
        // path.
        if (getOutputUri() != null) {
            try {
                ExifInterface exif = new ExifInterface(getOutputUri().getPath());

                int reportedOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                int deviceOrientation = getDeviceOrientation();

                // A missing tag, read as 0, is left alone; the tag is rewritten only when it is
                // present and differs. An IOException is logged and the photo is returned
                // unchanged.
                if (reportedOrientation != 0 && reportedOrientation != deviceOrientation) {
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(deviceOrientation));
                    exif.saveAttributes();
                }
            } catch (IOException ex) {
                Log.e(CameraShimActivity.class.getSimpleName(), "Could not inject exif.", ex);
            }
        }
    }

    // Worked cases: 270 degrees gives NORMAL for either camera, and 90 gives ROTATE_180. 180 gives
    // ROTATE_90 on the front camera and ROTATE_270 on the back. 0 or 330 gives ROTATE_270 on the
    // front camera and ROTATE_90 on the back.
    private int getDeviceOrientation() {
        int deviceOrientation;
        boolean back = isBackCamera();

        if (orientation >= 225 && orientation < 315) {
            deviceOrientation = ExifInterface.ORIENTATION_NORMAL;
        } else if (orientation < 315 && orientation >= 45) {
            if (orientation >= 45 && orientation < 135) {
                deviceOrientation = ExifInterface.ORIENTATION_ROTATE_180;
            } else {
                if (!back) {
                    deviceOrientation = ExifInterface.ORIENTATION_ROTATE_90;
                } else {
                    deviceOrientation = ExifInterface.ORIENTATION_ROTATE_270;
                }
            }
        } else {
            if (!back) {
                deviceOrientation = ExifInterface.ORIENTATION_ROTATE_270;
            } else {
                deviceOrientation = ExifInterface.ORIENTATION_ROTATE_90;
            }
        }

        return deviceOrientation;
    }

    // Queries the legacy Camera API about the camera that the fragment's controller is currently
    // using.
    protected boolean isBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraFrag.getController().getCurrentCamera(), info);
        return (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    // Converts the display rotation constant to 0, 90, 180 or 270 degrees; any other value yields
    // 0.
    private int getInitialOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        return degrees;
    }
}
