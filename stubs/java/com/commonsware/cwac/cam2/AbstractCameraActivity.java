/* Stand-in for CWAC-Cam2's AbstractCameraActivity (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Hosts the CameraFragment built by buildFragment() in the content view. The output goes to the
 * intent's MediaStore.EXTRA_OUTPUT Uri (or its data). When the capture is done the activity
 * finishes with RESULT_OK and the output Uri as the result's data, or RESULT_CANCELED.
 */
public abstract class AbstractCameraActivity extends Activity {
  static final String EXTRA_UPDATE_MEDIA_STORE = "cwac_cam2_update_media_store";
  static final String EXTRA_ZOOM_STYLE = "cwac_cam2_zoom_style";
  static final String EXTRA_FACING_EXACT_MATCH = "cwac_cam2_facing_exact_match";
  static final String EXTRA_CHRONOTYPE = "cwac_cam2_chronotype";
  static final String EXTRA_ORIENTATION_LOCK_MODE = "cwac_cam2_olock_mode";
  static final String EXTRA_REQUEST_PERMISSIONS = "cwac_cam2_request_permissions";
  static final String EXTRA_CONFIRM = "cwac_cam2_confirm";
  static final String EXTRA_SKIP_ORIENTATION_NORMALIZATION = "cwac_cam2_skip_orientation_normalization";

  private static final String TAG_CAMERA = "cwac_cam2_camera";

  /** Picture or video quality; its value is what goes in MediaStore.EXTRA_VIDEO_QUALITY. */
  public enum Quality {
    LOW(0), HIGH(1);

    final int value;

    Quality(int value) {
      this.value = value;
    }
  }

  protected CameraFragment cameraFrag;

  /** The fragment that shows the camera. */
  protected abstract CameraFragment buildFragment();

  /** Called by the fragment: output is where the capture went (null if it failed). */
  abstract void onCameraActionDone(Uri output, byte[] bytes);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    OrientationLockMode mode =
        (OrientationLockMode) getIntent().getSerializableExtra(EXTRA_ORIENTATION_LOCK_MODE);
    lockOrientation(mode == null ? OrientationLockMode.DEFAULT : mode);

    Fragment existing = getFragmentManager().findFragmentByTag(TAG_CAMERA);
    if (existing instanceof CameraFragment) {
      cameraFrag = (CameraFragment) existing;
    } else {
      cameraFrag = buildFragment();
      getFragmentManager().beginTransaction()
          .add(android.R.id.content, cameraFrag, TAG_CAMERA)
          .commit();
    }
  }

  protected Uri getOutputUri() {
    Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    return output != null ? output : getIntent().getData();
  }

  protected void lockOrientation(OrientationLockMode mode) {
    switch (mode) {
      case PORTRAIT:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        break;
      case LANDSCAPE:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        break;
      default:
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        break;
    }
  }

  /** RESULT_OK with the output as data, or RESULT_CANCELED when output is null; then finishes. */
  void finishWithResult(Uri output) {
    if (output != null) {
      setResult(RESULT_OK, new Intent().setData(output));
    } else {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
