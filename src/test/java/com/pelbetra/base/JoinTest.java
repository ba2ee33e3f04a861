/*
 * Tests of sign-up by email. A successful join lands on MainActivity with the new user stored as
 * current. Server validation errors appear under each field. In a closed community the join button
 * becomes a request that ends on ClosedJoinActivity. Screens are reached by tapping through from
 * the launcher activity and launching whatever intent was started next.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.pelbetra.base.activities.ClosedJoinActivity;
import com.pelbetra.base.activities.MainActivity;

import org.junit.Test;

public class JoinTest extends AppTestCase {
  @Test
  public void joiningWithEmailOpensMain() throws Exception {
    Activity next = AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");

    assertEquals(MainActivity.class, next.getClass());
    assertEquals("ann", AppHost.app().getPreferences().getCurrentUser().username);
  }

  @Test
  public void theServersErrorsAppearUnderTheirFields() throws Exception {
    Activity join = openJoinWithEmail();
    TextView button = join.findViewById(R.id.join_button);

    button.performClick();
    // The button stays disabled while the request runs, so its return to enabled marks that the
    // response has been handled.
    AppHost.runUntil(button::isEnabled, 10000);
    assertEquals("can't be blank", text(join, R.id.full_name_error));
    assertEquals("can't be blank", text(join, R.id.email_error));
    assertEquals("can't be blank", text(join, R.id.username_error));
    assertEquals("can't be blank", text(join, R.id.password_error));
    assertEquals("can't be blank", text(join, R.id.age_error));
    AppHost.advance(1000);
    // After one second the error text has faded fully in, to alpha 1.
    assertEquals(1f, join.findViewById(R.id.age_error).getAlpha(), 0f);

    SessionSteps.fillJoinForm(join, "Ann Gardener", "team@gardenclub.example", "gardenclub", "secret12", "30");
    button.performClick();
    AppHost.runUntil(button::isEnabled, 10000);
    // On the second submission, with the team's email and username, only those two fields are
    // rejected and the rest clear to empty text. After the fade the empty age error sits at alpha
    // 0. No activity starts, because the join failed.
    assertEquals("", text(join, R.id.full_name_error));
    assertEquals("has already been taken", text(join, R.id.email_error));
    assertEquals("has already been taken", text(join, R.id.username_error));
    assertEquals("", text(join, R.id.password_error));
    assertEquals("", text(join, R.id.age_error));
    AppHost.advance(1000);
    assertEquals(1f, join.findViewById(R.id.username_error).getAlpha(), 0f);
    assertEquals(0f, join.findViewById(R.id.age_error).getAlpha(), 0f);
    assertEquals(null, AppHost.nextStarted(1000));
  }

  @Test
  public void joiningAClosedCommunityShowsTheClosedNoticeUntilClosed() throws Exception {
    // Turning off the community's open flag changes the welcome screen to the closed wording and
    // the invite-only notice, and the join button reads as a request to join.
    server.setCommunityFlag("open", false);
    Activity welcome = AppHost.startFromLauncher();
    assertTrue(AppHost.visibleTexts(welcome).contains(welcome.getString(R.string.join_with_email_closed)));
    assertTrue(AppHost.visibleTexts(welcome).contains("This community is invite only. Request to join and we will let you know."));

    Activity join = openJoinWithEmail(welcome);
    assertEquals(join.getString(R.string.request_to_join), text(join, R.id.join_button));
    SessionSteps.fillJoinForm(join, "Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    join.findViewById(R.id.join_button).performClick();

    Activity closed = AppHost.launch(AppHost.nextStarted(10000));
    assertEquals(ClosedJoinActivity.class, closed.getClass());
    assertTrue(AppHost.visibleTexts(closed).contains(closed.getString(R.string.closed_join_message)));
    // The close button finishes the screen, which shows as finishing after a 100 ms advance.
    closed.findViewById(R.id.close).performClick();
    AppHost.advance(100);
    assertTrue(closed.isFinishing());
  }

  private Activity openJoinWithEmail() throws Exception {
    return openJoinWithEmail(AppHost.startFromLauncher());
  }

  private static Activity openJoinWithEmail(Activity welcome) throws Exception {
    welcome.findViewById(R.id.email).performClick();
    return AppHost.launch(AppHost.nextStarted(5000));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
