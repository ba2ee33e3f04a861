/*
 * Drives the welcome screen's sign-in paths against the test server through AppHost and
 * SessionSteps, checking which activity starts next, which toast shows and what preferences hold.
 * Each test starts from the launcher or from a full sign-in. The forgot-password test walks one
 * form through three inputs in order, moving the clock on between them. The rotation test swaps
 * the main thread's uncaught exception handler around a sign-in that is held back by the server's
 * lock.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.fragments.SignInFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SignInTest extends AppTestCase {
  @Test
  public void signingInWithEmailAndPasswordOpensMainAndSyncsThePushToken() throws Exception {
    // The token is refreshed before sign-in, and the last assertion waits up to 5000 ms for the
    // stored synced flag to turn true.
    SessionSteps.refreshPushToken();
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");

    assertEquals(MainActivity.class, main.getClass());
    assertEquals("gardenclub", AppHost.app().getPreferences().getCurrentUser().username);
    assertTrue(AppHost.runUntil(() -> AppHost.app().getPreferences().getFirebaseSynced(), 5000));
  }

  @Test
  public void aWrongPasswordShowsTheServersMessageAndStaysOnTheForm() throws Exception {
    Activity welcome = AppHost.startFromLauncher();
    View form = fillSignInForm(welcome, "team@gardenclub.example", "greenthumb2");
    TextView button = form.findViewById(R.id.sign_in_button);
    button.performClick();

    // The button turning enabled again marks the failed request as done, so the toast, the
    // restored label and the lack of a started screen are checked only after it.
    assertTrue(AppHost.runUntil(button::isEnabled, 10000));
    assertEquals("Invalid email/username or password", SessionSteps.latestToast());
    assertEquals(welcome.getString(R.string.login_uppercase), button.getText().toString());
    // No activity may start within 2000 ms of the failure.
    assertNull(AppHost.nextStarted(2000));
    assertEquals("", AppHost.app().getPreferences().getAccessToken());
  }

  @Test
  public void forgotPasswordResetsAKnownEmailAndTellsOfAnUnknownOrEmptyOne() throws Exception {
    Activity welcome = AppHost.startFromLauncher();
    SessionSteps.openSignInForm(welcome).findViewById(R.id.forgot_password).performClick();
    // Lets the switch to the forgot-password screen finish before its view is read from the
    // fragment container.
    AppHost.advance(2000);
    View form = ((android.support.v4.app.FragmentActivity) welcome).getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container).getView();
    TextView email = form.findViewById(R.id.email_address);
    View reset = form.findViewById(R.id.reset_button);

    email.setText("team@gardenclub.example");
    reset.performClick();
    // The wait's result is not asserted; the toast check below carries the outcome of each
    // attempt.
    AppHost.runUntil(() -> reset.isEnabled(), 10000);
    assertEquals(welcome.getString(R.string.reset_password_success), SessionSteps.latestToast());

    // Moving the clock on separates each attempt from the toast and click before it.
    AppHost.advance(1000);
    email.setText("nobody@example.org");
    reset.performClick();
    AppHost.runUntil(() -> reset.isEnabled(), 10000);
    assertEquals("Could not reset password. Please try again", SessionSteps.latestToast());

    AppHost.advance(1000);
    email.setText("");
    reset.performClick();
    // There is no wait here, so the empty-email message is expected straight after the click.
    assertEquals("Please enter an email address", SessionSteps.latestToast());

    AppHost.advance(1000);
    // Goes back from the reset screen; the container must then hold a SignInFragment again.
    form.findViewById(R.id.signin_button).performClick();
    AppHost.advance(2000);
    assertTrue(((android.support.v4.app.FragmentActivity) welcome).getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container) instanceof SignInFragment);
  }

  @Test
  public void turningTheScreenWhileSigningInLeavesTheOldFormQuietly() throws Exception {
    Activity welcome = AppHost.startFromLauncher();
    View form = fillSignInForm(welcome, "team@gardenclub.example", "greenthumb1");
    // On a device an exception that reaches the main thread's handler ends the app.
    Thread mainThread = Thread.currentThread();
    // The handler is kept before the swap so the finally block can restore it even when an
    // assertion fails.
    Thread.UncaughtExceptionHandler device = mainThread.getUncaughtExceptionHandler();
    List<Throwable> crashes = new ArrayList<>();
    mainThread.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
    try {
      // The server is slow: it answers only once the screen has turned.
      synchronized (ServerState.lock(server)) {
        form.findViewById(R.id.sign_in_button).performClick();
        welcome.recreate();
      }
      // Nothing may start from the abandoned form within 3000 ms.
      assertNull(AppHost.nextStarted(3000));
    } finally {
      mainThread.setUncaughtExceptionHandler(device);
    }
    // Comparing with an empty list puts any caught crash into the failure message.
    assertEquals(new ArrayList<Throwable>(), crashes);
  }

  /** Opens the welcome screen's log-in panel and types the login and password; returns the form. */
  private static View fillSignInForm(Activity welcome, String login, String password) {
    View form = SessionSteps.openSignInForm(welcome);
    ((TextView) form.findViewById(R.id.email)).setText(login);
    ((TextView) form.findViewById(R.id.password)).setText(password);
    return form;
  }
}
