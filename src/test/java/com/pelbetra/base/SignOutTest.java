/*
 * Checks each way the app signs a user out: from the slide menu, from settings, and on a 401 from
 * the server either mid-session or at start-up. All three tests share one assertion. It waits for
 * a WelcomeActivity intent carrying FLAG_ACTIVITY_CLEAR_TOP, then requires the screen being left
 * to be finishing and the stored token and user to be cleared.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.SettingsActivity;
import com.pelbetra.base.activities.WelcomeActivity;

import org.junit.Test;

public class SignOutTest extends AppTestCase {
  @Test
  public void loggingOutFromTheSlideMenuOrSettingsReturnsToWelcomeSignedOut() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    SessionSteps.logOutFromMenu(main);
    assertSignedOutAtWelcome(main);

    Activity main2 = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // Waits up to 5000 ms for the settings button before clicking it.
    AppHost.runUntil(() -> main2.findViewById(R.id.btn_settings) != null, 5000);
    main2.findViewById(R.id.btn_settings).performClick();
    Activity settings = SessionSteps.launchNext(SettingsActivity.class, 5000);
    AppHost.runUntil(() -> settings.findViewById(R.id.settings_log_out) != null, 5000);
    settings.findViewById(R.id.settings_log_out).performClick();
    assertSignedOutAtWelcome(settings);
  }

  @Test
  public void a401FromTheServerSignsOutTheSameWay() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // Drains every activity start queued after sign-in until none comes within 2000 ms, so
    // sessions are revoked only once the main screen is idle.
    while (AppHost.nextStarted(2000) != null) {
      // lets the main screen finish loading
    }
    server.revokeUserSessions();

    // The next request the app makes, here the push token's sync on a token refresh, gets 401.
    SessionSteps.refreshPushToken();
    assertSignedOutAtWelcome(main);
  }

  @Test
  public void aStartWithARevokedSessionEndsAtWelcomeSignedOut() throws Exception {
    AppHost.signIn("team@gardenclub.example", "greenthumb1");
    while (AppHost.nextStarted(2000) != null) {
      // lets the main screen finish loading
    }
    // All screens end before the revoke, so the fresh launch below starts with a stored session
    // the server no longer accepts.
    endAllScreens();
    server.revokeUserSessions();

    // Welcome goes on to Main, whose start-up requests all get 401 at once.
    AppHost.launch(AppHost.launchIntent());
    // Follows the launch chain: the intent the splash starts, then the one welcome starts, which
    // must be MainActivity.
    AppHost.launch(AppHost.nextStarted(10000));
    Activity main = AppHost.launch(AppHost.nextStarted(10000));
    assertEquals(MainActivity.class, main.getClass());
    assertSignedOutAtWelcome(main);
  }

  private static void assertSignedOutAtWelcome(Activity from) {
    Intent welcome;
    // Skips any other intents the app starts first; if nothing starts within 10000 ms, the null
    // result makes the getComponent call throw.
    do {
      welcome = AppHost.nextStarted(10000);
    } while (!welcome.getComponent().getClassName().equals(WelcomeActivity.class.getName()));
    assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    assertTrue(from.isFinishing());
    assertEquals("", AppHost.app().getPreferences().getAccessToken());
    assertNull(AppHost.app().getPreferences().getCurrentUser());
    // Moves the clock on 100 ms so the finishing screen's work runs before the caller goes on.
    AppHost.advance(100);
  }
}
