/* Stand-in for K4LVideoTrimmer's OnTrimVideoListener (the library is not served). */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
  /** The trimmed video is at uri. */
  void getResult(Uri uri);

  /** The user cancelled. */
  void cancelAction();
}
