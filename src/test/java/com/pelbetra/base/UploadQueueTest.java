/*
 * Robolectric tests of the post upload queue. Each test signs in, captures a photo through the
 * camera shim on the compose screen, posts it, and waits for the post to reach the feed. The first
 * test shuts down the upload manager's executor and clears the manager to act out a process
 * restart. It then checks that a fresh launch picks up the stored queue. The second test removes
 * the photo file so the upload fails, checks that the item stays queued with the progress view
 * showing, then restores the file and waits for the retry to go through.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbetra.base.activities.CameraShimActivity;
import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.animations.ProgressAnimationView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class UploadQueueTest extends AppTestCase {
  /**
   * Set by photoToPost to the captured file, so a test can delete it and write it back.
   */
  private File photo;

  /** Takes a photo on the compose screen and titles the post; returns the compose screen. */
  private Activity photoToPost(Activity main, String title) throws Exception {
    CreateHost.addBackCamera();
    shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    Activity create = CreateHost.openCreate(main, R.id.image);
    // The capture result's data Uri holds a file path, which is kept as a File.
    photo = new File(CreateHost.capture(create, CameraShimActivity.class, "Capture").getData().getPath());
    ((TextView) create.findViewById(R.id.title)).setText(title);
    return create;
  }

  @Test
  public void theQueueIsKeptInPreferencesAndResumesAfterARestart() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    Activity create = photoToPost(main, "Queued photo");
    // Right after posting, the stored queue holds exactly this one item.
    shadowOf(create).clickMenuItem(R.id.post);
    assertEquals(1, AppHost.app().getPreferences().getUploadQueue().size());

    // The process dies before the upload is done (its upload thread with it); the next start
    // makes a new upload manager from the stored queue.
    ((ExecutorService) ReflectionHelpers.getField(AppHost.app().getUploadManager(), "executorService")).shutdownNow();
    AppHost.app().uploadManager = null;
    Activity restarted = startToMain();
    // runUntil waits up to 10000 ms for the post to appear in the restarted feed.
    assertTrue(AppHost.runUntil(() -> CreateHost.feedPost(restarted, "Queued photo") != null, 10000));
    Post post = CreateHost.feedPost(restarted, "Queued photo");
    assertEquals(Post.IMAGE, post.postType);
    // A standard media address containing /s3/ shows the photo went through the upload.
    assertTrue(post.getStandardMedia().contains("/s3/"));
    assertEquals(0, AppHost.app().getPreferences().getUploadQueue().size());
  }

  @Test
  public void aFailedMediaUploadIsRetriedWithTheProgressShowingUntilItGoesThrough() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    Activity create = photoToPost(main, "Retried photo");
    // The bytes are kept so the same photo can be written back; deleting the file makes the media
    // upload fail.
    byte[] bytes = Files.readAllBytes(photo.toPath());
    assertTrue(photo.delete());
    shadowOf(create).clickMenuItem(R.id.post);

    // For 2000 ms the post must not appear, because the photo cannot be read.
    assertFalse(AppHost.runUntil(() -> CreateHost.feedPost(main, "Retried photo") != null, 2000));
    // The upload manager still counts one item, so the failure did not drop it.
    assertEquals(1, AppHost.app().getUploadManager().getCount());
    assertEquals(View.VISIBLE, find(main.getWindow().getDecorView(), ProgressAnimationView.class).getVisibility());
    // With the file back, a later retry can read it and the post reaches the feed.
    Files.write(photo.toPath(), bytes);
    assertTrue(AppHost.runUntil(() -> CreateHost.feedPost(main, "Retried photo") != null, 10000));
    assertEquals(0, AppHost.app().getPreferences().getUploadQueue().size());
  }

  /** Starts the program from the launcher and follows it to the main screen. */
  private static Activity startToMain() throws Exception {
    AppHost.launch(AppHost.launchIntent());
    Intent next;
    // Each started intent that is not MainActivity is launched in turn; nextStarted waits up to
    // 6000 ms for the next one.
    while (!(next = AppHost.nextStarted(6000)).getComponent().getClassName().equals(MainActivity.class.getName())) {
      AppHost.launch(next);
    }
    // The loop exits holding MainActivity's intent, which still has to be launched.
    return AppHost.launch(next);
  }

  /**
   * Depth-first search for the first view of the given type, the root included; gives null when
   * none matches.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
