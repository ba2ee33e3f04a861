/*
 * Drives the settings screens of a signed-in account and checks each change twice: on screen, then
 * on the server through me(), which signs in as a separate client and fetches the user. Dialogs
 * are filled by answer, which walks the dialog's views for text fields and presses the positive
 * button. The Steps helpers click, next and waitFor do the tapping, take the next started activity
 * and poll a condition. The notification test ends by stopping the server to check that a failed
 * save leaves the switch as it was.
 */
package com.pelbetra.base;

import static com.pelbetra.base.Steps.click;
import static com.pelbetra.base.Steps.next;
import static com.pelbetra.base.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbetra.base.activities.BrowserActivity;
import com.pelbetra.base.activities.LicensesActivity;
import com.pelbetra.base.activities.MobileNotificationsActivity;
import com.pelbetra.base.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestCase {
  /**
   * Row containers in the same order as NOTIFICATION_KEYS and as the switch ids in switches, so
   * index i names the same setting in all three.
   */
  private static final int[] NOTIFICATION_ROWS = {
      R.id.mobile_notifications_container_followers, R.id.mobile_notifications_container_verified_followers,
      R.id.mobile_notifications_container_user_mentions, R.id.mobile_notifications_container_like_from_member,
      R.id.mobile_notifications_container_like_from_verified, R.id.mobile_notifications_container_comment_from_member,
      R.id.mobile_notifications_container_comment_from_verified, R.id.mobile_notifications_container_featured_post};
  /**
   * Keys of the settings object the server returns for the user; the loop at the end of the
   * notification test checks all eight after every row has been tapped.
   */
  private static final String[] NOTIFICATION_KEYS = {
      "disable_notification_follow", "disable_notification_follow_verified", "disable_notification_mention",
      "disable_notification_like", "disable_notification_like_verified", "disable_notification_comment",
      "disable_notification_comment_verified", "disable_notification_post_featured"};

  @Test
  public void settingsShowTheAccountAndTheVersion() throws Exception {
    Activity settings = openSettings();

    List<String> texts = AppHost.visibleTexts(settings);
    assertTrue(texts.toString(), texts.contains("Garden Club Team"));
    assertTrue(texts.contains("@gardenclub"));
    assertTrue(texts.contains("team@gardenclub.example"));
    assertTrue(texts.contains("Version 1.17 (86)"));
    assertTrue(settings.findViewById(R.id.star).isShown());
    // Both account switches start off for this account; the next test depends on that to see them
    // turn on.
    assertFalse(((Checkable) settings.findViewById(R.id.settings_switch_twitter)).isChecked());
    assertFalse(((Checkable) settings.findViewById(R.id.settings_switch_facebook)).isChecked());
  }

  @Test
  public void twitterAndFacebookAreLinkedAndUnlinked() throws Exception {
    Activity settings = openSettings();
    Checkable twitter = settings.findViewById(R.id.settings_switch_twitter);
    Checkable facebook = settings.findViewById(R.id.settings_switch_facebook);

    click(settings.findViewById(R.id.settings_twitter));
    // The dialog that opens for the linking asks for one value; answer fills its first text field
    // and confirms.
    answer(ShadowAlertDialog.getLatestAlertDialog(), "gardentweets");
    assertTrue(waitFor(twitter::isChecked));
    click(settings.findViewById(R.id.settings_facebook));
    answer(ShadowAlertDialog.getLatestAlertDialog(), "team@gardenclub.example");
    assertTrue(waitFor(facebook::isChecked));
    JsonObject me = me();
    // One provider account per linked service, so two after both links succeed and zero after both
    // are undone.
    assertEquals(2, me.getAsJsonArray("provider_accounts").size());

    // Tapping a linked row unlinks it without a dialog; no answer call is made here.
    click(settings.findViewById(R.id.settings_twitter));
    assertTrue(waitFor(() -> !twitter.isChecked()));
    click(settings.findViewById(R.id.settings_facebook));
    assertTrue(waitFor(() -> !facebook.isChecked()));
    assertEquals(0, me().getAsJsonArray("provider_accounts").size());
  }

  @Test
  public void theEmailIsChangedAndAnInvalidOneShowsTheError() throws Exception {
    Activity settings = openSettings();
    TextView email = settings.findViewById(R.id.settings_email);

    click(email);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    EditText field = dialog.findViewById(R.id.edit_text);
    assertEquals("team@gardenclub.example", field.getText().toString());
    // Flags combined with bitwise or, as the input type holds a class and a variation in one int.
    assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType());
    answer(dialog, "hello@gardenclub.example");
    assertTrue(waitFor(() -> email.getText().toString().equals("hello@gardenclub.example")));
    assertEquals("hello@gardenclub.example", me().get("email").getAsString());

    click(email);
    answer(ShadowAlertDialog.getLatestAlertDialog(), "not an address");
    // The server's error text is shown as a toast; the screen then keeps the address saved before,
    // checked on the next line.
    assertTrue(waitFor(() -> "is invalid".equals(ShadowToast.getTextOfLatestToast())));
    assertEquals("hello@gardenclub.example", email.getText().toString());
  }

  @Test
  public void passwordResetLicencesAboutAndHelp() throws Exception {
    Activity settings = openSettings();

    click(settings.findViewById(R.id.settings_password));
    // Called with no values: the reset dialog is only confirmed.
    answer(ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(waitFor(() -> settings.getString(R.string.reset_password_success).equals(ShadowToast.getTextOfLatestToast())));

    click(settings.findViewById(R.id.settings_licenses));
    Activity licences = next();
    assertEquals(LicensesActivity.class, licences.getClass());
    assertTrue(((TextView) licences.findViewById(R.id.licenses)).getText().toString().startsWith("Open source licenses"));

    click(settings.findViewById(R.id.settings_about));
    // About and help open the in-app browser with the address passed as the url extra, read
    // without launching the activity.
    Intent about = AppHost.nextStarted(2000);
    assertEquals(BrowserActivity.class.getName(), about.getComponent().getClassName());
    assertEquals("http://community.example", about.getStringExtra("url"));
    click(settings.findViewById(R.id.settings_help));
    assertEquals("http://help.community.example", AppHost.nextStarted(2000).getStringExtra("url"));
  }

  @Test
  public void eachNotificationSwitchSavesItsValueAndShowsItOnReopening() throws Exception {
    Activity settings = openSettings();
    click(settings.findViewById(R.id.settings_notifications));
    Activity notifications = next();
    assertEquals(MobileNotificationsActivity.class, notifications.getClass());
    // All eight notification switches start checked for this account.
    assertEquals("[true, true, true, true, true, true, true, true]", switches(notifications).toString());

    // Each tap flips its switch once the server has answered.
    for (int i = 0; i < NOTIFICATION_ROWS.length; i++) {
      // A copy fixed for this pass, since the lambda below cannot capture the changing loop
      // variable.
      int row = i;
      click(notifications.findViewById(NOTIFICATION_ROWS[row]));
      assertTrue(waitFor(() -> !switches(notifications).get(row)));
    }
    // Read from the server, so this checks what was saved, not what the screen shows.
    JsonObject saved = me().getAsJsonObject("settings");
    for (String key : NOTIFICATION_KEYS) {
      assertFalse(key, saved.get(key).getAsBoolean());
    }
    // Row 3 in NOTIFICATION_ROWS; tapping it again turns its switch back on, which the reopened
    // screen must show.
    click(notifications.findViewById(R.id.mobile_notifications_container_like_from_member));
    assertTrue(waitFor(() -> switches(notifications).get(3)));
    notifications.finish();

    // A different button id from the one used above; it also opens the notifications screen.
    click(settings.findViewById(R.id.settings_notifications_button));
    Activity reopened = next();
    // A fresh screen shows the saved values: only index 3, the like from member row, is checked.
    assertEquals("[false, false, false, true, false, false, false, false]", switches(reopened).toString());

    // Without the server, the switch stays as it was and the error is shown.
    server.stop();
    click(reopened.findViewById(R.id.mobile_notifications_container_followers));
    assertTrue(waitFor(() -> reopened.getString(R.string.error_notification_preference).equals(ShadowToast.getTextOfLatestToast())));
    // Switch 0 was off before the tap and stays off when the save fails.
    assertFalse(switches(reopened).get(0));
  }

  /** Signs in and opens Settings from the slide menu. */
  private static Activity openSettings() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    click(main.findViewById(R.id.btn_settings));
    Activity settings = next();
    assertEquals(SettingsActivity.class, settings.getClass());
    // Lets the screen's first load finish before a test reads its texts or switches.
    AppHost.advance(100);
    return settings;
  }

  /** Types into the dialog's text fields in order, then presses its positive button. */
  private static void answer(AlertDialog dialog, String... values) {
    List<EditText> fields = new ArrayList<>();
    // Fields are collected from the dialog's whole view tree in layout order; values[i] goes to
    // the i-th field.
    collectFields(dialog.getWindow().getDecorView(), fields);
    for (int i = 0; i < values.length; i++) {
      fields.get(i).setText(values[i]);
    }
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Advances time so the dialog's action starts before the caller begins waiting.
    AppHost.advance(100);
  }

  private static void collectFields(View view, List<EditText> fields) {
    if (view instanceof EditText) {
      fields.add((EditText) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectFields(((ViewGroup) view).getChildAt(i), fields);
      }
    }
  }

  private static List<Boolean> switches(Activity notifications) {
    int[] ids = {
        R.id.mobile_notifications_switch_followers, R.id.mobile_notifications_switch_verified_followers,
        R.id.mobile_notifications_switch_user_mentions, R.id.mobile_notifications_switch_like_from_member,
        R.id.mobile_notifications_switch_like_from_verified, R.id.mobile_notifications_switch_comment_from_member,
        R.id.mobile_notifications_switch_comment_from_verified, R.id.mobile_notifications_switch_featured_post};
    List<Boolean> states = new ArrayList<>();
    for (int id : ids) {
      states.add(((Checkable) notifications.findViewById(id)).isChecked());
    }
    return states;
  }

  /** The signed-in user as the server now holds it. */
  private static JsonObject me() throws Exception {
    // Signs in by username, not e-mail, so this still works after the e-mail test has changed the
    // address.
    return OtherUser.signIn("gardenclub", "greenthumb1").call("GET", "api/v1/users/me", null).getAsJsonObject();
  }
}
