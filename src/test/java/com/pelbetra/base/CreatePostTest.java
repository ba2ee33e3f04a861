package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbetra.base.activities.CameraShimActivity;
import com.pelbetra.base.activities.CreateActivity;
import com.pelbetra.base.activities.HashtagActivity;
import com.pelbetra.base.activities.VideoRecorderShimActivity;
import com.pelbetra.base.activities.VideoTrimmerActivity;
import com.pelbetra.base.adapters.PostBannerAdapter;
import com.pelbetra.base.fragments.FeedFragment;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.LinkedTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class CreatePostTest extends AppTestCase {
  /** Opens the create bar on Main and presses one of its buttons; returns the screen it starts. */
  static Activity openCreate(Activity main, int button) throws Exception {
    main.findViewById(R.id.create).performClick();
    AppHost.advance(1000);
    main.findViewById(button).performClick();
    Intent create = AppHost.nextStarted(5000);
    assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
    return AppHost.launch(create);
  }

  /** Types the text into the field, then picks the first autocomplete suggestion the server gives. */
  static void typeAndPick(Activity create, int field, String text, int row) {
    TextView view = (TextView) create.findViewById(field);
    view.requestFocus();
    view.setText(view.getText() + text);
    RecyclerView list = (RecyclerView) create.findViewById(R.id.recycler_view);
    assertTrue(AppHost.runUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0
        && list.getChildAt(0).findViewById(row) != null, 5000));
    list.getChildAt(0).findViewById(row).performClick();
    AppHost.advance(100);
  }

  /** Publishes with the menu's post item; the result the screen sets goes back to Main. */
  static void post(Activity main, Activity create) {
    shadowOf(create).clickMenuItem(R.id.post);
    assertTrue(AppHost.runUntil(create::isFinishing, 10000));
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
        shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
  }

  @Test
  public void aTextPostWithMentionAndHashtagAppearsInTheFeedAndOnTheHashtag() throws Exception {
    Activity main = AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    Activity create = openCreate(main, R.id.text);

    ((TextView) create.findViewById(R.id.title)).setText("First tomatoes");
    typeAndPick(create, R.id.body, "Ripe today #wel", R.id.hashtag);
    typeAndPick(create, R.id.body, "thanks @garden", R.id.user_view);
    assertEquals("Ripe today #welcome thanks @gardenclub ", ((TextView) create.findViewById(R.id.body)).getText().toString());
    post(main, create);

    assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    assertTrue(AppHost.runUntil(() -> feedTexts(main).contains("First tomatoes"), 5000));
    LinkedTextView body = findText(feed(main).getView(), "Ripe today #welcome thanks @gardenclub");
    Spanned spanned = (Spanned) body.getText();
    int at = spanned.toString().indexOf("#welcome");
    spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(body);
    Intent hashtag = AppHost.nextStarted(5000);
    assertEquals(HashtagActivity.class.getName(), hashtag.getComponent().getClassName());
    Activity tagPage = AppHost.launch(hashtag);
    assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(tagPage).contains("First tomatoes"), 5000));
  }

  /** The host's back camera (Robolectric has none). */
  static void addBackCamera() {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
  }

  /** Answers the library's pick (ACTION_GET_CONTENT) with a file of the device's media provider. */
  static void pickFromLibrary(Activity create, String name, byte[] bytes) throws Exception {
    Intent pick = AppHost.nextStarted(5000);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStandIn.add(name, bytes)));
  }

  /** Answers the app's read-storage request as the user does. */
  static void answerStoragePermission(Activity create, boolean grant) {
    assertTrue(AppHost.runUntil(() -> shadowOf(create).getLastRequestedPermission() != null, 5000));
    ShadowActivity.PermissionsRequest request = shadowOf(create).getLastRequestedPermission();
    assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    create.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    AppHost.advance(100);
  }

  static byte[] jpeg() {
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    return out.toByteArray();
  }

  static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
      'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

  /** Publishes a media post: the screen closes at once; returns the post once the feed shows it. */
  static Post postMedia(Activity main, Activity create, String title) {
    ((TextView) create.findViewById(R.id.title)).setText(title);
    shadowOf(create).clickMenuItem(R.id.post);
    assertTrue(create.isFinishing());
    assertTrue(AppHost.runUntil(() -> feedPost(main, title) != null, 10000));
    return feedPost(main, title);
  }

  /** Runs the capture screen the create screen started: presses its button; its result goes back. */
  static Intent capture(Activity create, Class<?> screen, String button) throws Exception {
    Intent intent = AppHost.nextStarted(5000);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    Activity capture = AppHost.launch(intent);
    findButton(capture.getWindow().getDecorView(), button).performClick();
    AppHost.advance(100);
    shadowOf(create).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    AppHost.advance(100);
    return shadowOf(capture).getResultIntent();
  }

  static View findButton(View view, String text) {
    if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findButton(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The posts the feed page holds. */
  static List<Post> feedPosts(Activity main) {
    RecyclerView list = (RecyclerView) feed(main).getView().findViewById(R.id.fragment_feed_recycler);
    PostBannerAdapter adapter = (PostBannerAdapter) list.getAdapter();
    List<Post> posts = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      if (adapter.getItem(i) instanceof Post) {
        posts.add((Post) adapter.getItem(i));
      }
    }
    return posts;
  }

  static Post feedPost(Activity main, String title) {
    for (Post post : feedPosts(main)) {
      if (title.equals(post.title)) {
        return post;
      }
    }
    return null;
  }

  @Test
  public void anImagePostFromTheCameraIsUploadedAndAppearsInTheFeed() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    addBackCamera();
    shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

    Activity create = openCreate(main, R.id.image);
    capture(create, CameraShimActivity.class, "Capture");
    assertEquals(View.VISIBLE, create.findViewById(R.id.image_view).getVisibility());
    Post post = postMedia(main, create, "Harvest photo");

    assertEquals(Post.IMAGE, post.postType);
    assertTrue(post.getStandardMedia(), post.getStandardMedia().contains("/s3/"));
  }

  @Test
  public void anImagePostFromTheLibraryAsksForTheStoragePermission() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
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
    assertTrue(twitter.getColorFilter() != null);
    AppHost.advance(100);
    facebook.performClick();
    answerDialog("team@gardenclub.example", "Garden Club Team");
    assertTrue(AppHost.runUntil(() -> facebook.getColorFilter() != null, 5000));

    ((TextView) create.findViewById(R.id.title)).setText("Shared news");
    post(main, create);
    assertTrue(AppHost.runUntil(() -> feedPost(main, "Shared news") != null, 5000));
    boolean[] flags = server.shareFlags(feedPost(main, "Shared news").id);
    assertTrue(flags[0] && flags[1]);
  }

  @Test
  public void anEmptyPostIsRefusedWithTheServersMessage() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    Activity create = openCreate(main, R.id.text);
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
    assertEquals(library.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    assertTrue(library.isFinishing());

    addBackCamera();
    Activity camera = openCreate(main, R.id.image);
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
    assertEquals(create.getString(R.string.activity_create_share_on_twitter), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertNull(twitter.getColorFilter());
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    AppHost.advance(100);
    create.findViewById(R.id.facebook).performClick();
    assertEquals(create.getString(R.string.activity_create_share_on_facebook), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    assertNull(((ImageView) create.findViewById(R.id.facebook)).getColorFilter());
  }

  /** Fills the sign-in stand-in's dialog (Twitter: user name; Facebook: e-mail, name) and presses OK. */
  static void answerDialog(String... values) {
    assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    List<EditText> fields = new ArrayList<>();
    collectFields(dialog.getWindow().getDecorView(), fields);
    for (int i = 0; i < values.length; i++) {
      fields.get(i).setText(values[i]);
    }
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHost.advance(100);
  }

  private static void collectFields(View view, List<EditText> fields) {
    if (view instanceof EditText) {
      fields.add((EditText) view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectFields(((ViewGroup) view).getChildAt(i), fields);
      }
    }
  }

  static FeedFragment feed(Activity main) {
    for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof FeedFragment) {
        return (FeedFragment) fragment;
      }
    }
    throw new AssertionError("no feed");
  }

  /** The texts of the feed page's cards. */
  static List<String> feedTexts(Activity main) {
    List<String> texts = new ArrayList<>();
    collect(feed(main).getView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  static LinkedTextView findText(View view, String text) {
    if (view instanceof LinkedTextView && ((TextView) view).getText().toString().trim().equals(text)) {
      return (LinkedTextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        LinkedTextView found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The device's media provider, as a gallery app hands out its files: content://media.standin/<name>. */
  public static class MediaStandIn extends ContentProvider {
    static final String AUTHORITY = "media.standin";
    static final Map<String, File> FILES = new HashMap<>();

    static Uri add(String name, byte[] bytes) throws Exception {
      File dir = new File(AppHost.app().getFilesDir().getParentFile(), "gallery");
      dir.mkdirs();
      File file = new File(dir, name);
      Files.write(file.toPath(), bytes);
      FILES.put(name, file);
      Robolectric.setupContentProvider(MediaStandIn.class, AUTHORITY);
      return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    @Override public boolean onCreate() {
      return true;
    }

    @Override public String getType(Uri uri) {
      return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      return ParcelFileDescriptor.open(FILES.get(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
      cursor.addRow(new Object[] {FILES.get(uri.getLastPathSegment()).getAbsolutePath()});
      return cursor;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
