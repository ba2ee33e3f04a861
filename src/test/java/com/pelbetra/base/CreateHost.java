/*
 * Helpers for the compose tests that act on the app's screens as a user or the system would. They
 * open the create screen from Main's create bar, type and pick a server suggestion, and run
 * capture screens. They also answer the library pick and storage permission, fill sign-in dialogs,
 * and read the feed's posts and texts. Robolectric does not return a started screen's result by
 * itself, so helpers deliver results with receiveResult. Library files are served by MediaStandIn,
 * whose static map keeps every file added during the run.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbetra.base.activities.CreateActivity;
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

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

/**
 * What the compose tests do on the app's screens: open the create bar, capture media on the
 * capture screens, answer the system's pickers and permission requests, read the feed page.
 */
public final class CreateHost {
  private CreateHost() {
  }

  /** Opens the create bar on Main and presses one of its buttons; returns the screen it starts. */
  public static Activity openCreate(Activity main, int button) throws Exception {
    // The one-second advance lets the create bar open before its button is pressed; the screen
    // started next must be CreateActivity, which is then launched.
    main.findViewById(R.id.create).performClick();
    AppHost.advance(1000);
    main.findViewById(button).performClick();
    Intent create = AppHost.nextStarted(5000);
    assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
    return AppHost.launch(create);
  }

  /** Types the text into the field, then picks the first autocomplete suggestion the server gives. */
  public static void typeAndPick(Activity create, int field, String text, int row) {
    TextView view = (TextView) create.findViewById(field);
    // Focus is requested before typing, and the new text is appended to what the field already
    // holds.
    view.requestFocus();
    view.setText(view.getText() + text);
    RecyclerView list = (RecyclerView) create.findViewById(R.id.recycler_view);
    // Waits until the list is visible and its first row holds the given view, such as a user row
    // for a mention; the assertion fails after 5 seconds.
    assertTrue(AppHost.runUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0
        && list.getChildAt(0).findViewById(row) != null, 5000));
    list.getChildAt(0).findViewById(row).performClick();
    // A short advance lets the text change that the pick causes run on the main looper.
    AppHost.advance(100);
  }

  /** Publishes with the menu's post item; the result the screen sets goes back to Main. */
  public static void post(Activity main, Activity create) {
    // After the create screen finishes, its result code and data are delivered to Main against the
    // intent Main started for a result.
    shadowOf(create).clickMenuItem(R.id.post);
    assertTrue(AppHost.runUntil(create::isFinishing, 10000));
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
        shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
  }

  /** The host's back camera (Robolectric has none). */
  public static void addBackCamera() {
    // Registers camera id 0 as facing back, so code that looks for a back camera finds one.
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
  }

  /** Answers the library's pick (ACTION_GET_CONTENT) with a file of the device's media provider. */
  public static void pickFromLibrary(Activity create, String name, byte[] bytes) throws Exception {
    Intent pick = AppHost.nextStarted(5000);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(MediaStandIn.add(name, bytes)));
  }

  /** Answers the app's read-storage request as the user does. */
  public static void answerStoragePermission(Activity create, boolean grant) {
    assertTrue(AppHost.runUntil(() -> shadowOf(create).getLastRequestedPermission() != null, 5000));
    ShadowActivity.PermissionsRequest request = shadowOf(create).getLastRequestedPermission();
    // The first requested permission must be read-storage, and the answer carries exactly one
    // grant result for it.
    assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    create.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    AppHost.advance(100);
  }

  public static byte[] jpeg() {
    // A 40x30 bitmap compressed as JPEG at quality 90; each call builds new bytes.
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    return out.toByteArray();
  }

  public static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
      'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

  /** Publishes a media post: the screen closes at once; returns the post once the feed shows it. */
  public static Post postMedia(Activity main, Activity create, String title) {
    ((TextView) create.findViewById(R.id.title)).setText(title);
    // Unlike post, the screen must already be finishing straight after the click; the feed is then
    // polled for up to 10 seconds for a post with that title.
    shadowOf(create).clickMenuItem(R.id.post);
    assertTrue(create.isFinishing());
    assertTrue(AppHost.runUntil(() -> feedPost(main, title) != null, 10000));
    return feedPost(main, title);
  }

  /** Runs the capture screen the create screen started: presses its button; its result goes back. */
  public static Intent capture(Activity create, Class<?> screen, String button) throws Exception {
    // Returns the capture screen's result intent, so a caller can inspect what was captured after
    // the create screen received it.
    Intent intent = AppHost.nextStarted(5000);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    Activity capture = AppHost.launch(intent);
    findButton(capture.getWindow().getDecorView(), button).performClick();
    AppHost.advance(100);
    shadowOf(create).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    AppHost.advance(100);
    return shadowOf(capture).getResultIntent();
  }

  /**
   * Depth-first search for the first Button whose text equals the given text exactly; returns null
   * when none matches.
   */
  public static View findButton(View view, String text) {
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
  public static List<Post> feedPosts(Activity main) {
    // The adapter mixes posts with other items, so only Post items are kept, in adapter order.
    // Reading the adapter rather than views includes posts scrolled out of sight.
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

  /**
   * Returns the first post whose title equals the argument; title.equals tolerates a null
   * post.title; returns null when none matches.
   */
  public static Post feedPost(Activity main, String title) {
    for (Post post : feedPosts(main)) {
      if (title.equals(post.title)) {
        return post;
      }
    }
    return null;
  }

  /** Fills the sign-in stand-in's dialog (Twitter: user name; Facebook: e-mail, name) and presses OK. */
  public static void answerDialog(String... values) {
    // Waits up to 5 seconds for the latest dialog to be showing. The values fill its EditTexts in
    // depth-first order, and fields beyond the values keep their text.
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

  /**
   * Collects EditTexts in depth-first order, parent before children, which fixes how answerDialog
   * matches values to fields.
   */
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

  /**
   * Returns the first FeedFragment Main holds; fails the test with an AssertionError when there is
   * none.
   */
  public static FeedFragment feed(Activity main) {
    for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof FeedFragment) {
        return (FeedFragment) fragment;
      }
    }
    throw new AssertionError("no feed");
  }

  /** The texts of the feed page's cards. */
  public static List<String> feedTexts(Activity main) {
    // Unlike AppHost.visibleTexts, this keeps hidden views and empty or untrimmed texts.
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

  /**
   * Matches only LinkedTextView instances whose trimmed text equals the argument; depth-first,
   * null when none.
   */
  public static LinkedTextView findText(View view, String text) {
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
      // Files go into a "gallery" directory beside the app's files directory, created when
      // missing.
      File dir = new File(AppHost.app().getFilesDir().getParentFile(), "gallery");
      dir.mkdirs();
      File file = new File(dir, name);
      Files.write(file.toPath(), bytes);
      // Adding the same name again overwrites the file and replaces its map entry.
      FILES.put(name, file);
      // The provider is registered under its authority on each add, so a URI can be resolved once
      // it is returned.
      Robolectric.setupContentProvider(MediaStandIn.class, AUTHORITY);
      return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    @Override public boolean onCreate() {
      return true;
    }

    @Override public String getType(Uri uri) {
      // The type follows the name's extension; for example "photo.jpg" resolves to image/jpeg.
      return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      return ParcelFileDescriptor.open(FILES.get(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // One row with the DATA column set to the file's absolute path, for code that turns a
      // content URI into a file path.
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
