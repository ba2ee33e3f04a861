/*
 * Both tests run the same round trip for a social account. The welcome screen's button opens a
 * dialog that SessionSteps answers, and the join screen comes up with fields filled from that
 * answer. The test fills in the rest, joins, and checks the stored username. It then logs out from
 * the menu and signs in again through the same button and dialog. The two tests differ in what the
 * dialog supplies, and so in which join fields arrive prefilled.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.WelcomeActivity;

import org.junit.Test;

/** Joining with a Twitter or Facebook account (the sign-in stand-ins' dialogs), then signing in with it. */
public class SocialAccountTest extends AppTestCase {
  @Test
  public void aTwitterAccountJoinsWithItsUserNamePrefilledThenSignsIn() throws Exception {
    Activity welcome = AppHost.startFromLauncher();
    welcome.findViewById(R.id.twitter).performClick();
    SessionSteps.answerDialog("ann_tw");
    Activity join = AppHost.launch(AppHost.nextStarted(5000));
    assertEquals("ann_tw", text(join, R.id.username));
    assertEquals(View.GONE, join.findViewById(R.id.password).getVisibility());

    // Username and password go in as null: the username is prefilled and the password field is
    // gone.
    SessionSteps.fillJoinForm(join, "Ann Twitter", "ann.tw@example.org", null, null, "30");
    join.findViewById(R.id.join_button).performClick();
    Activity main = SessionSteps.launchNext(MainActivity.class, 10000);
    assertEquals("ann_tw", AppHost.app().getPreferences().getCurrentUser().username);

    SessionSteps.logOutFromMenu(main);
    // After log-out the next started screen is WelcomeActivity, whose sign-in panel has its own
    // twitter button.
    View form = SessionSteps.openSignInForm(SessionSteps.launchNext(WelcomeActivity.class, 5000));
    form.findViewById(R.id.twitter).performClick();
    SessionSteps.answerDialog("ann_tw");
    // The second sign-in reaches MainActivity with the username chosen at join.
    assertEquals(MainActivity.class, SessionSteps.launchNext(MainActivity.class, 10000).getClass());
    assertEquals("ann_tw", AppHost.app().getPreferences().getCurrentUser().username);
  }

  @Test
  public void aFacebookAccountJoinsWithItsNameAndEmailPrefilledThenSignsIn() throws Exception {
    Activity welcome = AppHost.startFromLauncher();
    welcome.findViewById(R.id.facebook).performClick();
    SessionSteps.answerDialog("ann.fb@example.org", "Ann Facebook");
    Activity join = AppHost.launch(AppHost.nextStarted(5000));
    // The email fills in after the join screen starts, so the test waits up to 5000 ms before
    // reading the prefilled fields.
    AppHost.runUntil(() -> text(join, R.id.email).length() > 0, 5000);
    assertEquals("Ann Facebook", text(join, R.id.full_name));
    assertEquals("ann.fb@example.org", text(join, R.id.email));

    // Only the username and the last field are given; name and email stay as prefilled.
    SessionSteps.fillJoinForm(join, null, null, "ann_fb", null, "30");
    join.findViewById(R.id.join_button).performClick();
    Activity main = SessionSteps.launchNext(MainActivity.class, 10000);
    assertEquals("ann_fb", AppHost.app().getPreferences().getCurrentUser().username);

    SessionSteps.logOutFromMenu(main);
    View form = SessionSteps.openSignInForm(SessionSteps.launchNext(WelcomeActivity.class, 5000));
    form.findViewById(R.id.facebook).performClick();
    SessionSteps.answerDialog("ann.fb@example.org", "Ann Facebook");
    assertEquals(MainActivity.class, SessionSteps.launchNext(MainActivity.class, 10000).getClass());
    // The stored username is the one typed at join, not any value from the dialog.
    assertEquals("ann_fb", AppHost.app().getPreferences().getCurrentUser().username);
  }

  /**
   * Throws ClassCastException if the id names a view that is not a TextView.
   */
  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
