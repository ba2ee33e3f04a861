/*
 * Follows the app from its launcher intent. It checks the splash, welcome and join screens for the
 * community's name and color, that welcome passes on to main when a token is stored, and that
 * launches with notification extras open main and then a post or a profile. Each test launches the
 * started intents one by one through AppHost, so the order of nextStarted calls must match the
 * order in which the app starts screens. The helpers read the middle pixel of an image and split a
 * pair of started intents. One helper asks the test server directly, outside the app, for a post
 * id.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.PostsActivity;
import com.pelbetra.base.activities.SplashActivity;
import com.pelbetra.base.activities.UserActivity;
import com.pelbetra.base.activities.WelcomeActivity;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class StartTest extends AppTestCase {
  /**
   * The color expected at the middle of every screen's icon and as the join screen's background.
   */
  private static final int COMMUNITY_GREEN = Color.parseColor("#2E7D32");

  @Test
  public void theLauncherSyncsTheCommunityAndShowsItOnSplashWelcomeAndJoin() throws Exception {
    Intent launch = AppHost.launchIntent();
    assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

    Activity splash = AppHost.launch(launch);
    Intent next = AppHost.nextStarted(10000);
    assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    // The splash must have stored a client token before moving on; only that it is non-empty is
    // checked.
    assertFalse(AppHost.app().getPreferences().getClientAccessToken().isEmpty());
    assertEquals("Neighbourhood Garden Club", AppHost.app().getPreferences().getCurrentCommunity().name);
    assertEquals(COMMUNITY_GREEN, pixel(splash.findViewById(R.id.app_icon)));
    ImageView loadingImage = splash.findViewById(R.id.image_view);
    // The loading image is waited for separately, up to 5000 ms, until it holds a BitmapDrawable.
    assertTrue(AppHost.runUntil(() -> loadingImage.getDrawable() instanceof BitmapDrawable, 5000));

    Activity welcome = AppHost.launch(next);
    // The condition never holds, so this runs pending work for 1000 ms before the visible texts
    // are read.
    AppHost.runUntil(() -> false, 1000);
    assertTrue(AppHost.visibleTexts(welcome).contains(welcome.getString(R.string.join_with_email)));
    assertEquals(COMMUNITY_GREEN, pixel(welcome.findViewById(R.id.app_icon)));

    welcome.findViewById(R.id.email).performClick();
    Activity join = AppHost.launch(AppHost.nextStarted(5000));
    AppHost.runUntil(() -> false, 1000);
    // The join screen's content background must be a ColorDrawable in the community color, and its
    // button must show the community name in capitals.
    assertEquals(COMMUNITY_GREEN, ((ColorDrawable) join.findViewById(android.R.id.content).getBackground()).getColor());
    assertEquals("JOIN NEIGHBOURHOOD GARDEN CLUB", ((TextView) join.findViewById(R.id.join_button)).getText().toString());
    assertEquals(COMMUNITY_GREEN, pixel(join.findViewById(R.id.app_icon)));
  }

  @Test
  public void aStoredTokenGoesFromWelcomeOnToMain() throws Exception {
    AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // Drains started activities until none comes within 1000 ms, so later nextStarted calls see
    // only what the relaunch starts.
    while (AppHost.nextStarted(1000) != null) {
      // the terms screen the main screen opened
    }

    // On relaunch the splash forwards to welcome, which must start MainActivity and finish itself.
    AppHost.launch(AppHost.launchIntent());
    Activity welcome = AppHost.launch(AppHost.nextStarted(10000));
    assertEquals(WelcomeActivity.class, welcome.getClass());
    assertEquals(MainActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());
    assertTrue(welcome.isFinishing());
  }

  @Test
  public void aTrayNotificationOpensMainThenItsPostOrProfile() throws Exception {
    // Signed out, the notification's launch goes to the welcome screen (the main screen needs a user).
    Activity splash = AppHost.launch(AppHost.launchIntent().putExtra("collapse_key", "comment").putExtra("post_id", "1"));
    // Signed out, the only next screen is WelcomeActivity, and the splash finishes.
    assertEquals(WelcomeActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
    assertTrue(splash.isFinishing());

    AppHost.signIn("team@gardenclub.example", "greenthumb1");
    while (AppHost.nextStarted(1000) != null) {
      // the terms screen the main screen opened
    }
    // The signed-in user's id becomes the user_id of the follow notification below.
    String userId = AppHost.app().getPreferences().getCurrentUser().id;

    // A comment notification carries a post id fetched from the server; the splash must finish and
    // start two activities.
    splash = AppHost.launch(AppHost.launchIntent().putExtra("collapse_key", "comment").putExtra("post_id", firstPostId()));
    assertTrue(splash.isFinishing());
    Activity post = AppHost.launch(openedOverMain());
    assertEquals(PostsActivity.class, post.getClass());
    assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(post).contains("Welcome to the Neighbourhood Garden Club!"), 5000));
    // No further activity may start within 4000 ms after the post opens.
    assertNull("nothing starts after the post", AppHost.nextStarted(4000));

    // A follow notification names a user, so the activity opened over main must be UserActivity
    // showing that user's name.
    AppHost.launch(AppHost.launchIntent().putExtra("collapse_key", "follow").putExtra("user_id", userId));
    Activity profile = AppHost.launch(openedOverMain());
    assertEquals(UserActivity.class, profile.getClass());
    assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(profile).contains("Garden Club Team"), 5000));
  }

  /** Of the two activities the app starts together, checks the main screen is the new task's root; returns the other. */
  private static Intent openedOverMain() {
    Intent first = AppHost.nextStarted(1000);
    Intent second = AppHost.nextStarted(1000);
    // The two intents may come in either order, so main is picked by class name; if neither is
    // main, the assertion below fails.
    Intent main = first.getComponent().getClassName().equals(MainActivity.class.getName()) ? first : second;
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    // Main must carry FLAG_ACTIVITY_CLEAR_TASK, so it starts a fresh task.
    assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    // Returns whichever of the two was not main, compared by reference.
    return main == first ? second : first;
  }

  /** The color in the middle of the image the view shows (an unscaled one: the host draws no scaled bitmaps). */
  private static int pixel(ImageView view) {
    // The wait's result is ignored; if the image is still not a BitmapDrawable after 5000 ms, the
    // cast below throws.
    AppHost.runUntil(() -> view.getDrawable() instanceof BitmapDrawable, 5000);
    android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // Integer division picks the middle: a 48 by 48 bitmap gives pixel (24, 24), and a 47 by 47
    // one gives (23, 23).
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  /** The id of the newest post, as another device signed in as the seeded user reads it. */
  private String firstPostId() throws Exception {
    // Uses the password grant, with the client id and secret sent as HTTP Basic credentials and
    // the user's login in the form body.
    HttpURLConnection token = (HttpURLConnection) new URL(server.baseUrl() + "oauth/token?grant_type=password").openConnection();
    token.setRequestMethod("POST");
    token.setDoOutput(true);
    token.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
        (stubserver.StubApiServer.CLIENT_ID + ":" + stubserver.StubApiServer.CLIENT_SECRET).getBytes(StandardCharsets.UTF_8)));
    token.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    // Closing the stream finishes the form body before the response is read.
    try (OutputStream out = token.getOutputStream()) {
      out.write("username=gardenclub&password=greenthumb1".getBytes(StandardCharsets.UTF_8));
    }
    // The access_token field of the JSON reply becomes the bearer credential for the posts
    // request.
    String bearer = JsonParser.parseReader(new InputStreamReader(token.getInputStream(), StandardCharsets.UTF_8))
        .getAsJsonObject().get("access_token").getAsString();
    HttpURLConnection posts = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/posts").openConnection();
    posts.setRequestProperty("Authorization", "Bearer " + bearer);
    JsonArray list = JsonParser.parseReader(new InputStreamReader(posts.getInputStream(), StandardCharsets.UTF_8)).getAsJsonArray();
    // Reads element 0; an empty list makes Gson's get throw IndexOutOfBoundsException.
    return list.get(0).getAsJsonObject().get("id").getAsString();
  }
}
