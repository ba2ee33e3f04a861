/* Stand-in for CWAC-Cam2's CameraFragment (a camera is a device; the library is not served). */
package com.commonsware.cwac.cam2;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The camera screen. There is no camera: the view is a "Capture" button, and a capture writes a
 * placeholder to the output (a small grey JPEG, or for video a few bytes of an MP4 header) and
 * hands the result to the host AbstractCameraActivity, which finishes.
 *
 * Arguments: "output" (Uri, where to write; a cache file when absent) and "isVideo" (boolean).
 */
public class CameraFragment extends Fragment {
  static final String ARG_OUTPUT = "output";
  static final String ARG_IS_VIDEO = "isVideo";

  private static final String TAG = "CameraFragment";

  /** An "ftyp" box (isom, mp42) and an empty "free" box. */
  private static final byte[] VIDEO_PLACEHOLDER = {
      0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
      'i', 's', 'o', 'm', 'm', 'p', '4', '2',
      0, 0, 0, 8, 'f', 'r', 'e', 'e'};

  private CameraController controller;

  public CameraFragment() {
  }

  static CameraFragment newInstance(Uri output, boolean isVideo) {
    Bundle args = new Bundle();
    args.putParcelable(ARG_OUTPUT, output);
    args.putBoolean(ARG_IS_VIDEO, isVideo);
    CameraFragment fragment = new CameraFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout root = new FrameLayout(getActivity());
    root.setBackgroundColor(Color.BLACK);
    Button capture = new Button(getActivity());
    capture.setText("Capture");
    capture.setContentDescription("Capture");
    capture.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        performCameraAction();
      }
    });
    root.addView(capture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    return root;
  }

  public CameraController getController() {
    if (controller == null) {
      controller = new CameraController(0);
    }
    return controller;
  }

  /** Takes the picture or records the video, then completes the host's request. */
  protected void performCameraAction() {
    Activity activity = getActivity();
    if (!(activity instanceof AbstractCameraActivity)) {
      return;
    }
    AbstractCameraActivity host = (AbstractCameraActivity) activity;
    Bundle args = getArguments() != null ? getArguments() : new Bundle();
    boolean isVideo = args.getBoolean(ARG_IS_VIDEO, false);
    Uri output = args.getParcelable(ARG_OUTPUT);
    if (output == null) {
      output = Uri.fromFile(new File(activity.getCacheDir(),
          System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg")));
    }

    byte[] bytes = isVideo ? VIDEO_PLACEHOLDER : placeholderJpeg();
    try {
      write(activity, output, bytes);
    } catch (IOException ex) {
      Log.e(TAG, "Could not write " + output, ex);
      host.onCameraActionDone(null, null);
      return;
    }
    host.onCameraActionDone(output, bytes);
  }

  private static byte[] placeholderJpeg() {
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.GRAY);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    bitmap.recycle();
    return out.toByteArray();
  }

  private static void write(Activity activity, Uri output, byte[] bytes) throws IOException {
    OutputStream out;
    if (output.getScheme() == null || "file".equals(output.getScheme())) {
      File file = new File(output.getPath());
      File dir = file.getParentFile();
      if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
        throw new IOException("Cannot create " + dir);
      }
      out = new FileOutputStream(file);
    } else {
      out = activity.getContentResolver().openOutputStream(output);
      if (out == null) {
        throw new IOException("No stream for " + output);
      }
    }
    try {
      out.write(bytes);
    } finally {
      out.close();
    }
  }
}
