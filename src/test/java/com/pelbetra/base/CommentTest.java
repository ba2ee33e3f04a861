/*
 * Exercises the post screen's comment bar: text comments and replies, comments carrying a photo, a
 * video, a gallery picture or a GIF, a GIF removed before sending, and a photo reply whose parent
 * is deleted first. Each test has a second user join, and that user may comment on the newest
 * "gardenclub" post through the server. The test then signs in as the team and opens that post
 * from a link. Media comes either from a capture screen whose result is handed back with
 * receiveResult, or from a gallery pick answered with a Gallery URI.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbetra.base.activities.CameraShimActivity;
import com.pelbetra.base.activities.PostsActivity;
import com.pelbetra.base.activities.VideoRecorderShimActivity;
import com.pelbetra.base.views.ImageCommentView;
import com.pelbetra.base.views.PostView;
import com.pelbetra.base.views.TextCommentView;
import com.pelbetra.base.views.VideoCommentView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommentTest extends AppTestCase {
  /** The host's picture gallery: one PNG picture. */
  public static class Gallery extends ContentProvider {
    @Override public boolean onCreate() {
      return true;
    }

    @Override public String getType(Uri uri) {
      return "image/png";
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
      try {
        File picture = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
          android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
              .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
      } catch (java.io.IOException e) {
        // Wrapping the IOException lets openFile keep a signature without a checked exception.
        throw new IllegalStateException(e);
      }
    }

    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int delete(Uri uri, String s, String[] a) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
      return 0;
    }
  }

  /**
   * Id of the comment the second user posted in openWelcome, read by the reply and deletion tests;
   * it stays null when no comment was asked for.
   */
  private String bobsComment;

  /**
   * Any comment is posted before the team signs in, so it is already in the thread when the screen
   * opens. The wait for the post's title makes sure the screen has loaded before a test types.
   */
  private PostsActivity openWelcome(String bobComment) throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    String bob = FeedSteps.token(server.baseUrl(), "bob");
    String welcome = FeedSteps.newestPostId(server.baseUrl(), bob, "gardenclub");
    if (bobComment != null) {
      bobsComment = FeedSteps.postAs(server.baseUrl(), bob, bobComment, welcome, null);
    }
    FeedSteps.signInTeam();
    PostsActivity post = (PostsActivity) FeedSteps.openLink(server.baseUrl(), "posts/" + welcome);
    FeedSteps.waitForText(FeedSteps.root(post), "Welcome to the Neighbourhood");
    return post;
  }

  /**
   * append, not setText, so text already in the bar is kept.
   */
  static void type(Activity post, String text) {
    ((EditText) post.findViewById(R.id.txt_input)).append(text);
  }

  /** Posts what the comment bar holds and returns the new comment's view once it shows. */
  static PostView send(Activity post, String body) {
    // The new comment is found by scrolling the post's list, so a row below the visible ones is
    // still reached; the body doubles as the failure message.
    FeedSteps.click(post.findViewById(R.id.btn_post));
    TextView shown = FeedSteps.scrollToText(FeedSteps.root(post),
        (android.support.v7.widget.RecyclerView) FeedSteps.withId(FeedSteps.root(post), R.id.recycler_view).get(0), body);
    assertNotNull(body, shown);
    // The enclosing PostView's concrete class tells which kind of comment the app rendered.
    return FeedSteps.up(shown, PostView.class);
  }

  /** Runs the capture screen the app started (the camera stand-in) and hands its result back. */
  static void capture(PostsActivity post, Class<? extends Activity> shim) throws Exception {
    // The started intent must name the expected capture screen; its result code and data are then
    // delivered to the post screen as the system would.
    Intent started = AppHost.nextStarted(5000);
    assertEquals(shim.getName(), started.getComponent().getClassName());
    Activity camera = AppHost.launch(started);
    View captureButton = FeedSteps.all(FeedSteps.root(camera), v -> v instanceof Button
        && "Capture".contentEquals(((Button) v).getText())).get(0);
    FeedSteps.click(captureButton);
    // Waiting for the capture screen to finish makes sure its result is set before it is read.
    AppHost.runUntil(camera::isFinishing, 5000);
    shadowOf(post).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    // A condition that never holds just runs the looper for the full half second, so the post
    // screen can process the result.
    AppHost.runUntil(() -> false, 500);
  }

  @Test
  public void aTextCommentAndAReplyAppear() throws Exception {
    PostsActivity post = openWelcome("Lovely tomatoes this year");

    type(post, "Thanks for the warm welcome");
    send(post, "Thanks for the warm welcome");

    PostView bobs = FeedSteps.up(FeedSteps.scrollToText(FeedSteps.root(post), (android.support.v7.widget.RecyclerView)
        FeedSteps.withId(FeedSteps.root(post), R.id.recycler_view).get(0), "Lovely tomatoes"), PostView.class);
    FeedSteps.click(bobs.findViewById(R.id.reply));
    assertEquals(View.VISIBLE, post.findViewById(R.id.reply_to_bar).getVisibility());
    type(post, "which variety?");
    send(post, "which variety?");
    JsonObject comment = FeedSteps.post(server.baseUrl(), FeedSteps.token(server.baseUrl(), "bob"), bobsComment);
    // The server's copy of the parent counts one child and lists the reply as its latest comment,
    // which shows the reply went to that comment and not to the post.
    assertEquals(1, comment.get("children_count").getAsInt());
    assertEquals("which variety?", comment.getAsJsonArray("latest_comments").get(0).getAsJsonObject().get("body").getAsString());
  }

  @Test
  public void commentsWithAPhotoAVideoAGalleryPictureAndAGifAppear() throws Exception {
    // The capture screens need a back camera, and the gallery path needs the provider and the read
    // permission; all are set up before the post screen opens.
    CreateHost.addBackCamera();
    Robolectric.buildContentProvider(Gallery.class).create("gallery.host");
    shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    PostsActivity post = openWelcome(null);

    // The toggle opens the media buttons, so it is pressed again before each kind of media.
    FeedSteps.click(post.findViewById(R.id.btn_toggle));
    FeedSteps.click(post.findViewById(R.id.btn_photo));
    capture(post, CameraShimActivity.class);
    type(post, "Our raised beds");
    assertEquals(ImageCommentView.class, send(post, "Our raised beds").getClass());

    FeedSteps.click(post.findViewById(R.id.btn_toggle));
    FeedSteps.click(post.findViewById(R.id.btn_video));
    capture(post, VideoRecorderShimActivity.class);
    type(post, "A walk round the plot");
    assertEquals(VideoCommentView.class, send(post, "A walk round the plot").getClass());

    FeedSteps.click(post.findViewById(R.id.btn_toggle));
    FeedSteps.click(post.findViewById(R.id.btn_gallery));
    Intent pick = AppHost.nextStarted(5000);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    // The URI uses Gallery's authority, registered above, so the app reads the PNG through
    // Gallery.openFile.
    shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.host/1")));
    // The close button shows only once media is attached, which signals that the picture was taken
    // in.
    AppHost.runUntil(() -> post.findViewById(R.id.btn_media_close).getVisibility() == View.VISIBLE, 5000);
    type(post, "From last summer");
    assertEquals(ImageCommentView.class, send(post, "From last summer").getClass());

    pickGif(post, "https://media.giphy.example/dancing-carrot.gif");
    type(post, "Harvest dance");
    assertEquals(ImageCommentView.class, send(post, "Harvest dance").getClass());
  }

  /** Picks a GIF in the comment bar's Giphy dialog. */
  private static void pickGif(PostsActivity post, String url) {
    FeedSteps.click(post.findViewById(R.id.btn_toggle));
    FeedSteps.click(post.findViewById(R.id.btn_gif));
    // The dialog's first EditText receives the URL, and the positive button confirms the choice.
    AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) FeedSteps.all(picker.getWindow().getDecorView(), v -> v instanceof EditText).get(0)).setText(url);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHost.runUntil(() -> false, 500);
  }

  @Test
  public void aGifGoesWithOneCommentOnlyAndNotOnceRemoved() throws Exception {
    PostsActivity post = openWelcome(null);

    pickGif(post, "https://media.giphy.example/waving-leek.gif");
    // Closing the media before sending must yield a plain text comment.
    FeedSteps.click(post.findViewById(R.id.btn_media_close));
    type(post, "No gif after all");
    assertEquals(TextCommentView.class, send(post, "No gif after all").getClass());

    pickGif(post, "https://media.giphy.example/dancing-carrot.gif");
    type(post, "Harvest dance");
    assertEquals(ImageCommentView.class, send(post, "Harvest dance").getClass());
    // Once a GIF has gone out with one comment, the next comment must be text again.
    type(post, "Just words now");
    assertEquals(TextCommentView.class, send(post, "Just words now").getClass());
  }

  @Test
  public void aPhotoReplyToACommentDeletedMeanwhileIsDroppedAndNotRetried() throws Exception {
    CreateHost.addBackCamera();
    PostsActivity post = openWelcome("Lovely tomatoes this year");
    PostView bobs = FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(post), "Lovely tomatoes"), PostView.class);
    FeedSteps.click(bobs.findViewById(R.id.reply));
    FeedSteps.click(post.findViewById(R.id.btn_toggle));
    FeedSteps.click(post.findViewById(R.id.btn_photo));
    capture(post, CameraShimActivity.class);
    type(post, "which variety?");
    // The parent is deleted through the API as its author between capture and sending, so the
    // reply's upload meets a parent that no longer exists.
    FeedSteps.http("DELETE", server.baseUrl() + "api/v1/posts/" + bobsComment, FeedSteps.token(server.baseUrl(), "bob"), null, null);

    FeedSteps.click(post.findViewById(R.id.btn_post));
    // The test passes when the upload manager's count falls to zero within 8 seconds and the
    // stored queue is empty, so the failed upload was not kept for a retry.
    assertTrue(AppHost.runUntil(() -> AppHost.app().getUploadManager().getCount() == 0, 8000));
    assertTrue(AppHost.app().getPreferences().getUploadQueue().isEmpty());
  }
}
