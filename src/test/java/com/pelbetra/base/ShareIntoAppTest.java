/*
 * Checks that content shared from another app reaches the compose screen. share builds a SEND
 * intent, asserts the package manager resolves it to CreateActivity, then launches it with that
 * class set. Signed in, shared text can be posted and shows up in the feed with the referrer as
 * its source, and shared image and video are shown. Signed out, the compose screen finishes and
 * the welcome screen starts.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.activities.CreateActivity;
import com.pelbetra.base.activities.WelcomeActivity;

import org.junit.Test;

public class ShareIntoAppTest extends AppTestCase {
  /** Another app (org.example.notes) shares through the system: the SEND intent resolves to the app's screen. */
  static Activity share(String type, String subject, String text, Uri stream) throws Exception {
    Intent send = new Intent(Intent.ACTION_SEND).setType(type);
    // Subject and text are added together, keyed on the subject; the media calls pass null for
    // both and send only a stream.
    if (subject != null) {
      send.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
    }
    if (stream != null) {
      send.putExtra(Intent.EXTRA_STREAM, stream);
    }
    // The referrer's package name is what the posted item later reports as its source.
    send.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://org.example.notes"));
    ResolveInfo target = AppHost.app().getPackageManager().resolveActivity(send, 0);
    assertEquals(CreateActivity.class.getName(), target.activityInfo.name);
    // Launched with an explicit class so the action, type and extras arrive as they would after
    // resolution.
    return AppHost.launch(send.setClassName(AppHost.app(), target.activityInfo.name));
  }

  @Test
  public void sharedTextImageAndVideoOpenTheComposeScreenPrefilled() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // Granted before the image and video shares, which read the shared stream.
    shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

    Activity text = share("text/plain", "Seed catalogue", "Look at these beans", null);
    assertEquals("Seed catalogue", ((TextView) text.findViewById(R.id.title)).getText().toString());
    assertEquals("Look at these beans", ((TextView) text.findViewById(R.id.body)).getText().toString());
    shadowOf(text).clickMenuItem(R.id.post);
    // Posting runs in the background; the post is polled for in the main screen's feed for up to 5
    // s.
    assertTrue(AppHost.runUntil(() -> CreateHost.feedPost(main, "Seed catalogue") != null, 5000));
    assertEquals("org.example.notes", CreateHost.feedPost(main, "Seed catalogue").source);

    Activity image = share("image/jpeg", null, null, CreateHost.MediaStandIn.add("shared.jpg", CreateHost.jpeg()));
    assertTrue(AppHost.runUntil(() -> image.findViewById(R.id.image_view).getVisibility() == View.VISIBLE, 5000));
    Activity video = share("video/mp4", null, null, CreateHost.MediaStandIn.add("shared.mp4", CreateHost.MP4));
    assertTrue(AppHost.runUntil(() -> video.findViewById(R.id.video_view).getVisibility() == View.VISIBLE, 5000));
  }

  @Test
  public void sharingWhileSignedOutOpensWelcome() throws Exception {
    // Starts the app with no session, so the compose screen has no account to post from.
    AppHost.startFromLauncher();
    Activity create = share("text/plain", "Seed catalogue", "Look at these beans", null);

    assertEquals(WelcomeActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());
    // The compose screen ends itself once it has sent the user to welcome.
    assertTrue(create.isFinishing());
  }
}
