package com.pelbetra.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubApiServer;

/**
 * The host's part, as Android does it: starts the stand-in API server on the port of
 * config_base_url, has Robolectric create the manifest's Application, launches activities and
 * runs the main looper while the app's network threads work.
 */
public final class AppHost {
  private AppHost() {
  }

  /** The port of config_base_url in the app's resources. */
  public static int configuredPort() throws Exception {
    String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
    Matcher m = Pattern.compile("name=\"config_base_url\"[^>]*>[^<]*?:(\\d+)/?<").matcher(strings);
    if (!m.find()) {
      throw new IllegalStateException("config_base_url has no port");
    }
    return Integer.parseInt(m.group(1));
  }

  public static StubApiServer startServer() throws Exception {
    return StubApiServer.start(configuredPort());
  }

  public static PotatoApplication app() {
    return (PotatoApplication) RuntimeEnvironment.getApplication();
  }

  /** The launch intent of the manifest's LAUNCHER activity. */
  public static Intent launchIntent() {
    Application app = app();
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  /**
   * Creates the activity the intent names and, as Android does, starts, resumes and shows it only
   * when it did not finish in onCreate; one that did is destroyed at once.
   */
  public static Activity launch(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
    if (controller.get().isFinishing()) {
      return controller.destroy().get();
    }
    return controller.start().postCreate(null).resume().visible().get();
  }

  /** Runs the main looper (and lets the app's threads work) until the condition holds or the time is up. */
  public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      if (System.currentTimeMillis() > end) {
        return false;
      }
      sleep(10);
    }
  }

  /** Lets the given time pass on the main looper's clock, running what falls due. */
  public static void advance(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Waits (in real and in looper time) until the app starts an activity; null when none starts. */
  public static Intent nextStarted(long timeoutMillis) {
    final Intent[] next = new Intent[1];
    long end = System.currentTimeMillis() + timeoutMillis;
    while (System.currentTimeMillis() < end) {
      if (runUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, 200)) {
        return next[0];
      }
      advance(500);
    }
    return null;
  }

  /**
   * Launches the LAUNCHER activity and follows the activities the app starts until one starts no
   * other within the timeout; returns that one (Welcome on a fresh install, Main when signed in).
   */
  public static Activity startFromLauncher() throws Exception {
    Activity activity = launch(launchIntent());
    Intent next;
    while ((next = nextStarted(6000)) != null) {
      activity = launch(next);
    }
    return activity;
  }

  /** Signs in on the welcome screen's log-in form, as a user would; returns the main screen. */
  public static Activity signIn(String login, String password) throws Exception {
    Activity welcome = startFromLauncher();
    welcome.findViewById(R.id.login).performClick();
    advance(2000);
    View form = ((android.support.v4.app.FragmentActivity) welcome).getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container).getView();
    ((TextView) form.findViewById(R.id.email)).setText(login);
    ((TextView) form.findViewById(R.id.password)).setText(password);
    form.findViewById(R.id.sign_in_button).performClick();
    Intent main = nextStarted(10000);
    return launch(main);
  }

  /** Joins with e-mail on the join screen (Welcome's e-mail button), as a user would; returns the next screen. */
  public static Activity joinWithEmail(String name, String email, String username, String password, String age) throws Exception {
    Activity welcome = startFromLauncher();
    welcome.findViewById(R.id.email).performClick();
    Activity join = launch(nextStarted(5000));
    ((TextView) join.findViewById(R.id.full_name)).setText(name);
    ((TextView) join.findViewById(R.id.email)).setText(email);
    ((TextView) join.findViewById(R.id.username)).setText(username);
    ((TextView) join.findViewById(R.id.password)).setText(password);
    ((TextView) join.findViewById(R.id.age)).setText(age);
    join.findViewById(R.id.join_button).performClick();
    Intent next = nextStarted(10000);
    return next == null ? join : launch(next);
  }

  /** The texts of the views the user can see, in layout order. */
  public static List<String> visibleTexts(Activity activity) {
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) {
        texts.add(text.toString().trim());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
