/* Stand-in for CWAC-Cam2's VideoRecorderActivity (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Records one video into the output Uri and returns it (see AbstractCameraActivity). */
public class VideoRecorderActivity extends AbstractCameraActivity {
  @Override
  protected CameraFragment buildFragment() {
    return CameraFragment.newInstance(getOutputUri(), true);
  }

  @Override
  void onCameraActionDone(Uri output, byte[] bytes) {
    finishWithResult(output);
  }

  /** Builds the Intent that starts a VideoRecorderActivity. */
  public static class IntentBuilder {
    private final Intent intent;

    public IntentBuilder(Context context) {
      intent = new Intent(context, VideoRecorderActivity.class);
      intent.putExtra(EXTRA_UPDATE_MEDIA_STORE, false);
      intent.putExtra(EXTRA_FACING_EXACT_MATCH, false);
      intent.putExtra(EXTRA_ZOOM_STYLE, ZoomStyle.NONE);
    }

    /** Where the video is written (MediaStore.EXTRA_OUTPUT). */
    public IntentBuilder to(File file) {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
      return this;
    }

    /** Asks for runtime permissions first (the stand-in uses no device, so needs none). */
    public IntentBuilder requestPermissions() {
      intent.putExtra(EXTRA_REQUEST_PERMISSIONS, true);
      return this;
    }

    public IntentBuilder orientationLockMode(OrientationLockMode mode) {
      intent.putExtra(EXTRA_ORIENTATION_LOCK_MODE, mode);
      return this;
    }

    public IntentBuilder quality(Quality quality) {
      intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality.value);
      return this;
    }

    /** The longest recording, in milliseconds (MediaStore.EXTRA_DURATION_LIMIT). */
    public IntentBuilder durationLimit(int limit) {
      intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, limit);
      return this;
    }

    public IntentBuilder chronoType(ChronoType type) {
      intent.putExtra(EXTRA_CHRONOTYPE, type);
      return this;
    }

    public Intent build() {
      return new Intent(intent);
    }
  }
}
