/*
 * Drives the compose screen end to end under Robolectric. Each test signs in or joins, opens the
 * compose screen from a main-screen button and feeds it text, a camera or recorder capture, or a
 * library file. It then posts and checks the outcome in the feed, on the server, in a toast or in
 * the upload queue. Most steps go through the statically imported CreateHost helpers and AppHost,
 * and every asynchronous outcome is awaited with AppHost.runUntil and a timeout in milliseconds
 * rather than asserted at once.
 */
package com.pelbetra.base;

import static com.pelbetra.base.CreateHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbetra.base.activities.CameraShimActivity;
import com.pelbetra.base.activities.HashtagActivity;
import com.pelbetra.base.activities.VideoRecorderShimActivity;
import com.pelbetra.base.activities.VideoTrimmerActivity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.LinkedTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CreatePostTest extends AppTestCase {
  @Test
  public void aTextPostWithMentionAndHashtagAppearsInTheFeedAndOnTheHashtag() throws Exception {
    Activity main = AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    Activity create = openCreate(main, R.id.text);

    ((TextView) create.findViewById(R.id.title)).setText("First tomatoes");
    // Each call types a partial tag or mention into the body and picks from the suggestion view
    // with the given id. The assertion after both calls shows the effect: #wel becomes #welcome
    // and @garden becomes @gardenclub, each followed by a space, with the second fragment appended
    // after the first.
    typeAndPick(create, R.id.body, "Ripe today #wel", R.id.hashtag);
    typeAndPick(create, R.id.body, "thanks @garden", R.id.user_view);
    assertEquals("Ripe today #welcome thanks @gardenclub ", ((TextView) create.findViewById(R.id.body)).getText().toString());
    post(main, create);

    // RESULT_OK shows the compose screen finished with success, but the feed refreshes later, so
    // the title is waited for.
    assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    assertTrue(AppHost.runUntil(() -> feedTexts(main).contains("First tomatoes"), 5000));
    // The search text leaves out the trailing space that picking a suggestion added to the body.
    LinkedTextView body = findText(feed(main).getView(), "Ripe today #welcome thanks @gardenclub");
    Spanned spanned = (Spanned) body.getText();
    // The ClickableSpan covering the first character of #welcome is the tag's link, and calling
    // onClick on it has the effect of a tap without needing layout coordinates.
    int at = spanned.toString().indexOf("#welcome");
    spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(body);
    // Robolectric records started activities instead of running them, so the intent is captured
    // and launched by hand.
    Intent hashtag = AppHost.nextStarted(5000);
    assertEquals(HashtagActivity.class.getName(), hashtag.getComponent().getClassName());
    Activity tagPage = AppHost.launch(hashtag);
    assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(tagPage).contains("First tomatoes"), 5000));
  }

  @Test
  public void anImagePostFromTheCameraIsUploadedAndAppearsInTheFeed() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // A back camera and storage read access are set up first, so the capture runs without a
    // permission prompt, unlike the library tests, which answer one.
    addBackCamera();
    shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

    Activity create = openCreate(main, R.id.image);
    // The same helper works the recorder and trimmer screens below, each through the control with
    // the given label.
    capture(create, CameraShimActivity.class, "Capture");
    assertEquals(View.VISIBLE, create.findViewById(R.id.image_view).getVisibility());
    Post post = postMedia(main, create, "Harvest photo");

    assertEquals(Post.IMAGE, post.postType);
    // An address containing /s3/ shows the media went through the upload rather than staying
    // local, and the message argument prints the address if the check fails.
    assertTrue(post.getStandardMedia(), post.getStandardMedia().contains("/s3/"));
  }

  @Test
  public void anImagePostFromTheLibraryAsksForTheStoragePermission() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // No storage permission is granted here, so picking from the library asks for it, and
    // answering yes lets the picked JPEG load into the preview.
    Activity create = openCreate(main, R.id.library);
    pickFromLibrary(create, "IMG_0001.jpg", jpeg());
    answerStoragePermission(create, true);
    assertTrue(AppHost.runUntil(() -> create.findViewById(R.id.image_view).getVisibility() == View.VISIBLE, 5000));

    assertEquals(Post.IMAGE, postMedia(main, create, "From my album").postType);
  }

  @Test
  public void aVideoPostFromTheRecorderGoesThroughTheTrimmer() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    addBackCamera();
    shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

    Activity create = openCreate(main, R.id.video);
    // Recording leads on to the trimmer, and only after its Save does the video preview show.
    capture(create, VideoRecorderShimActivity.class, "Capture");
    capture(create, VideoTrimmerActivity.class, "Save");
    assertEquals(View.VISIBLE, create.findViewById(R.id.video_view).getVisibility());

    assertEquals(Post.VIDEO, postMedia(main, create, "Bees at work").postType);
  }

  @Test
  public void aVideoPostFromTheLibraryGoesThroughTheTrimmer() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    Activity create = openCreate(main, R.id.library);
    pickFromLibrary(create, "VID_0001.mp4", MP4);
    answerStoragePermission(create, true);
    capture(create, VideoTrimmerActivity.class, "Save");
    assertEquals(View.VISIBLE, create.findViewById(R.id.video_view).getVisibility());

    assertEquals(Post.VIDEO, postMedia(main, create, "Pond tour").postType);
  }

  @Test
  public void theShareTogglesLinkTheProvidersAndSendTheShareFlags() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    main.findViewById(R.id.btn_settings).performClick();
    Activity settings = AppHost.launch(AppHost.nextStarted(5000));
    // The providers are linked first in settings: each row opens a dialog that answerDialog fills,
    // and its switch turns on once linking finishes.
    settings.findViewById(R.id.settings_twitter).performClick();
    answerDialog("gardenclub");
    assertTrue(AppHost.runUntil(() -> ((Checkable) settings.findViewById(R.id.settings_switch_twitter)).isChecked(), 5000));
    settings.findViewById(R.id.settings_facebook).performClick();
    answerDialog("team@gardenclub.example", "Garden Club Team");
    assertTrue(AppHost.runUntil(() -> ((Checkable) settings.findViewById(R.id.settings_switch_facebook)).isChecked(), 5000));

    Activity create = openCreate(main, R.id.text);
    ImageView twitter = (ImageView) create.findViewById(R.id.twitter);
    ImageView facebook = (ImageView) create.findViewById(R.id.facebook);
    twitter.performClick();
    // A colour filter on the icon marks a toggle as on. Twitter turns on at once, while Facebook
    // asks again through a dialog before turning on.
    assertTrue(twitter.getColorFilter() != null);
    AppHost.advance(100);
    facebook.performClick();
    answerDialog("team@gardenclub.example", "Garden Club Team");
    assertTrue(AppHost.runUntil(() -> facebook.getColorFilter() != null, 5000));

    ((TextView) create.findViewById(R.id.title)).setText("Shared news");
    post(main, create);
    assertTrue(AppHost.runUntil(() -> feedPost(main, "Shared news") != null, 5000));
    // Both flags must be set, meaning the server recorded the post as shared on both providers.
    boolean[] flags = server.shareFlags(feedPost(main, "Shared news").id);
    assertTrue(flags[0] && flags[1]);
  }

  @Test
  public void anEmptyPostIsRefusedWithTheServersMessage() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    Activity create = openCreate(main, R.id.text);
    // Posting straight from the menu with nothing typed must bring back the server's validation
    // message as a toast, keep the screen open and queue nothing for upload.
    shadowOf(create).clickMenuItem(R.id.post);

    assertTrue(AppHost.runUntil(() -> "can't be blank".equals(ShadowToast.getTextOfLatestToast()), 5000));
    assertFalse(create.isFinishing());
    assertEquals(0, AppHost.app().getPreferences().getUploadQueue().size());
  }

  @Test
  public void aRefusedOrCancelledCaptureClosesTheComposeScreen() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    Activity library = openCreate(main, R.id.library);
    pickFromLibrary(library, "IMG_0002.jpg", jpeg());
    answerStoragePermission(library, false);
    // Denying storage access shows the permission_denied toast and finishes the compose screen.
    assertEquals(library.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    assertTrue(library.isFinishing());

    addBackCamera();
    Activity camera = openCreate(main, R.id.image);
    // The camera screen is launched by hand and backed out of, and its result, cancelled by the
    // back press, is handed to the compose screen, which must then finish.
    Intent intent = AppHost.nextStarted(5000);
    Activity cameraScreen = AppHost.launch(intent);
    cameraScreen.onBackPressed();
    shadowOf(camera).receiveResult(intent, shadowOf(cameraScreen).getResultCode(), shadowOf(cameraScreen).getResultIntent());
    assertTrue(camera.isFinishing());
  }

  @Test
  public void theShareTogglesWithoutLinkedAccountsExplainInsteadOfSharing() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    Activity create = openCreate(main, R.id.text);
    ImageView twitter = (ImageView) create.findViewById(R.id.twitter);
    twitter.performClick();
    // With no linked accounts, each toggle opens an alert titled for its provider and leaves its
    // icon without a colour filter.
    assertEquals(create.getString(R.string.activity_create_share_on_twitter), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertNull(twitter.getColorFilter());
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    AppHost.advance(100);
    create.findViewById(R.id.facebook).performClick();
    assertEquals(create.getString(R.string.activity_create_share_on_facebook), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertNull(((ImageView) create.findViewById(R.id.facebook)).getColorFilter());
  }
}
