/* Stand-in for K4LVideoTrimmer's K4LVideoTrimmer view (the library is not served). */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

/**
 * A video trimmer with "Save" and "Cancel" buttons. There is no decoder, so the trim is the whole
 * video: Save copies the source file into a new file beside it (or in the cache dir when that
 * directory is not writable) and reports the copy's path as a Uri (as the library does,
 * Uri.parse of the path); Cancel reports cancelAction().
 */
public class K4LVideoTrimmer extends FrameLayout {
  private static final String TAG = "K4LVideoTrimmer";

  private OnTrimVideoListener listener;
  private Uri source;
  private int maxDuration;

  public K4LVideoTrimmer(Context context, AttributeSet attrs) {
    super(context, attrs);

    LinearLayout bar = new LinearLayout(context);
    bar.setOrientation(LinearLayout.HORIZONTAL);
    bar.addView(button(context, "Cancel", new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.cancelAction();
        }
      }
    }));
    bar.addView(button(context, "Save", new OnClickListener() {
      @Override
      public void onClick(View v) {
        save();
      }
    }));
    addView(bar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
  }

  private static Button button(Context context, String text, OnClickListener onClick) {
    Button button = new Button(context);
    button.setText(text);
    button.setContentDescription(text);
    button.setOnClickListener(onClick);
    return button;
  }

  public void setOnTrimVideoListener(OnTrimVideoListener listener) {
    this.listener = listener;
  }

  public void setVideoURI(Uri uri) {
    this.source = uri;
  }

  /** The longest allowed result, in seconds. */
  public void setMaxDuration(int maxDuration) {
    this.maxDuration = maxDuration;
  }

  private void save() {
    if (listener == null) {
      return;
    }
    if (source == null || source.getPath() == null) {
      Log.e(TAG, "No video to save");
      listener.cancelAction();
      return;
    }
    File in = new File(source.getPath());
    String name = "trimmed_" + System.currentTimeMillis() + ".mp4";
    File dir = in.getParentFile();
    if (dir == null || !dir.canWrite()) {
      dir = getContext().getCacheDir();
    }
    File out = new File(dir, name);
    try {
      copy(in, out);
    } catch (IOException ex) {
      Log.e(TAG, "Could not save " + in, ex);
      out.delete();
      listener.cancelAction();
      return;
    }
    listener.getResult(Uri.parse(out.getPath()));
  }

  private static void copy(File from, File to) throws IOException {
    InputStream in = new FileInputStream(from);
    try {
      OutputStream out = new FileOutputStream(to);
      try {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }
}
