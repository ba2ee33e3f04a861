/*
 * Edits the signed-in member's profile and checks what is kept. The name, biography and three
 * social handles are entered through dialogs, the icon is picked from the gallery and the cover is
 * taken with the camera. Both images must end up as server addresses on the stored user. The saved
 * values are then checked on the profile opened from a link, and a blank name must be refused with
 * the server's message while the old name stays in the app and in preferences.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import com.pelbetra.base.models.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends AppTestCase {
  @Test
  public void nameBiographySocialLinksIconAndCoverAreSavedAndShown() throws Exception {
    Activity main = People.join("Ann Gardener", "ann");
    People.click(main, R.id.user);
    People.click(main, R.id.action_toggle);
    // The toggle on the member's own profile starts the edit screen, which is launched by hand
    // from the captured intent.
    Activity edit = AppHost.launch(AppHost.nextStarted(5000));

    People.click(edit, R.id.edit_profile_name);
    People.enter("Ann Green");
    People.click(edit, R.id.edit_profile_biography_button);
    People.enter("Tomatoes all summer. Beans too.");
    People.click(edit, R.id.edit_profile_twitter);
    People.enter("anngreen");
    People.click(edit, R.id.edit_profile_instagram);
    People.enter("ann.grows");
    People.click(edit, R.id.edit_profile_facebook_button);
    People.enter("anngreenfb");
    pickIconFromGallery(edit);
    takeCoverWithCamera(edit);
    assertTrue(People.shows(edit, "anngreenfb"));
    assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(edit).containsAll(Arrays.asList(
        "Ann Green", "Tomatoes all summer. Beans too.", "anngreen", "ann.grows")), 8000));
    User stored = AppHost.app().getPreferences().getCurrentUser();
    // Both images start with the server's base address, which shows they were uploaded, and they
    // must be different files.
    assertTrue(stored.icon().startsWith(server.baseUrl()));
    assertTrue(stored.coverImage().startsWith(server.baseUrl()));
    assertNotEquals(stored.icon(), stored.coverImage());

    Activity profile = People.openLink("http://localhost/users/ann");
    assertTrue(People.shows(profile, "Ann Green"));
    assertTrue(People.shows(profile, "Tomatoes all summer. Beans too."));
    User shown = People.header(profile).getUser();
    assertEquals(stored.icon(), shown.icon());
    assertEquals(stored.coverImage(), shown.coverImage());
    People.click(profile, R.id.user_header_view_social);
    // The social sheet lists one entry for each saved handle, followed by Cancel.
    assertEquals(Arrays.asList("Twitter", "Instagram", "Facebook", "Cancel"), People.menu());
  }

  @Test
  public void aBlankNameIsRefusedWithTheServersReason() throws Exception {
    Activity main = People.join("Ann Gardener", "ann");
    People.click(main, R.id.user);
    People.click(main, R.id.action_toggle);
    Activity edit = AppHost.launch(AppHost.nextStarted(5000));

    People.click(edit, R.id.edit_profile_name_button);
    // A single space is enough for the server to reject the name as blank.
    People.enter(" ");

    assertTrue(AppHost.runUntil(() -> "can't be blank".equals(ShadowToast.getTextOfLatestToast()), 5000));
    assertTrue(AppHost.visibleTexts(edit).contains("Ann Gardener"));
    assertEquals("Ann Gardener", AppHost.app().getPreferences().getCurrentUser().name);
  }

  /** The gallery app hands back a picture the device holds. */
  private static void pickIconFromGallery(Activity edit) throws Exception {
    People.click(edit, R.id.edit_profile_icon_container);
    // Item 0 of the picture dialog chooses the gallery, while the cover uses item 1, the camera.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    Uri picture = Uri.parse("content://media/external/images/media/7");
    // Registering the PNG bytes under the content address lets the app read the picked picture
    // through its content resolver.
    shadowOf(edit.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
    shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    // The icon is ready once its address starts with http. String.valueOf turns a still-missing
    // icon into the text "null", so the wait goes on instead of throwing.
    AppHost.runUntil(() -> String.valueOf(AppHost.app().getPreferences().getCurrentUser().icon()).startsWith("http"), 10000);
  }

  /** The device's camera takes the cover picture. */
  private static void takeCoverWithCamera(Activity edit) throws Exception {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    // A back camera at index 0 gives the camera screen a device to open.
    ShadowCamera.addCameraInfo(0, back);
    People.click(edit, R.id.edit_profile_cover_image_container);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    Intent shoot = shadowOf(edit).getNextStartedActivityForResult().intent;
    Activity camera = AppHost.launch(shoot);
    // Every shown view labelled Capture is tapped, and the camera screen's result is then handed
    // back to the edit screen.
    for (View v : People.views(camera.getWindow().getDecorView())) {
      if ("Capture".equals(v.getContentDescription())) {
        v.performClick();
      }
    }
    shadowOf(edit).receiveResult(shoot, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    AppHost.runUntil(() -> String.valueOf(AppHost.app().getPreferences().getCurrentUser().coverImage()).startsWith("http"), 10000);
  }

  private static byte[] png() {
    // A 40 by 30 all-green bitmap compressed as PNG gives small, valid image bytes; PNG ignores
    // the quality value.
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.GREEN);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
