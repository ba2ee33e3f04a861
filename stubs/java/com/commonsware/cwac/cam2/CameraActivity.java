/* Stand-in for CWAC-Cam2's CameraActivity (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Takes one picture into the output Uri and returns it (see AbstractCameraActivity). */
public class CameraActivity extends AbstractCameraActivity {
  private Uri resultUri;

  @Override
  protected CameraFragment buildFragment() {
    return CameraFragment.newInstance(getOutputUri(), false);
  }

  @Override
  void onCameraActionDone(Uri output, byte[] bytes) {
    resultUri = output;
    completeRequest(new ImageContext(this, bytes), output != null);
  }

  /** Ends the request: RESULT_OK with the picture's Uri as data when isOk, else RESULT_CANCELED. */
  public void completeRequest(ImageContext imageContext, boolean isOk) {
    finishWithResult(isOk ? (resultUri != null ? resultUri : getOutputUri()) : null);
  }

  /** Builds the Intent that starts a CameraActivity. */
  public static class IntentBuilder {
    private final Intent intent;

    public IntentBuilder(Context context) {
      intent = new Intent(context, CameraActivity.class);
      intent.putExtra(EXTRA_UPDATE_MEDIA_STORE, false);
      intent.putExtra(EXTRA_FACING_EXACT_MATCH, false);
      intent.putExtra(EXTRA_ZOOM_STYLE, ZoomStyle.NONE);
    }

    /** Where the picture is written (MediaStore.EXTRA_OUTPUT). */
    public IntentBuilder to(File file) {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
      return this;
    }

    /** Returns without asking the user to confirm the picture (the stand-in never asks). */
    public IntentBuilder skipConfirm() {
      intent.putExtra(EXTRA_CONFIRM, false);
      return this;
    }

    /** Asks for runtime permissions first (the stand-in uses no device, so needs none). */
    public IntentBuilder requestPermissions() {
      intent.putExtra(EXTRA_REQUEST_PERMISSIONS, true);
      return this;
    }

    /** Leaves the picture's EXIF orientation as taken (the stand-in writes none). */
    public IntentBuilder skipOrientationNormalization() {
      intent.putExtra(EXTRA_SKIP_ORIENTATION_NORMALIZATION, true);
      return this;
    }

    public IntentBuilder quality(Quality quality) {
      intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality.value);
      return this;
    }

    public Intent build() {
      return new Intent(intent);
    }
  }
}
