package com.pelbetra.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

/** Finds and works the app's views on its screens, for the feed and post tests. */
final class FeedSteps {
  private FeedSteps() {
  }

  /** The shown views under root that the test matches, in layout order. */
  static List<View> all(View root, Predicate<View> test) {
    List<View> found = new ArrayList<>();
    collect(root, test, found);
    return found;
  }

  private static void collect(View view, Predicate<View> test, List<View> found) {
    if (!view.isShown()) {
      return;
    }
    if (test.test(view)) {
      found.add(view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), test, found);
      }
    }
  }

  static View root(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  /** The shown views with the id. */
  static List<View> withId(View root, int id) {
    return all(root, v -> v.getId() == id);
  }

  /** The first shown view with the id, waiting for it; null when none comes. */
  static View waitForId(View root, int id) {
    View[] found = new View[1];
    AppHost.runUntil(() -> {
      List<View> views = withId(root, id);
      found[0] = views.isEmpty() ? null : views.get(0);
      if (found[0] == null) {
        AppHost.advance(50);
      }
      return found[0] != null;
    }, 10000);
    return found[0];
  }

  /** The first shown text view whose text contains the text, waiting for it; null when none comes. */
  static TextView waitForText(View root, String text) {
    TextView[] found = new TextView[1];
    AppHost.runUntil(() -> {
      List<View> views = all(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
      found[0] = views.isEmpty() ? null : (TextView) views.get(0);
      if (found[0] == null) {
        AppHost.advance(50);
      }
      return found[0] != null;
    }, 10000);
    return found[0];
  }

  /** The nearest ancestor of the view (or the view) whose class is the type. */
  static <T extends View> T up(View view, Class<T> type) {
    View v = view;
    while (v != null && !type.isInstance(v)) {
      v = v.getParent() instanceof View ? (View) v.getParent() : null;
    }
    return type.cast(v);
  }

  /** Taps the view: the tap goes to it or to the nearest ancestor that handles clicks; then lets the app work a moment. */
  static void click(View view) {
    View v = view;
    while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
      v = (View) v.getParent();
    }
    (v.hasOnClickListeners() ? v : view).performClick();
    AppHost.advance(600);
    AppHost.runUntil(() -> false, 300);
  }

  /** Waits for the app to start an activity of the type, then creates, starts and resumes it. */
  static <T extends Activity> T next(Class<T> type) throws Exception {
    Intent next = AppHost.nextStarted(10000);
    if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
      throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
    }
    return type.cast(AppHost.launch(next));
  }

  /** The activity's result, after it finished. */
  static Intent result(Activity activity) {
    return shadowOf(activity).getResultIntent();
  }

  /** Calls the stand-in server's HTTP API as another user; returns the response body. */
  static String http(String method, String url, String bearer, String contentType, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    c.setRequestMethod(method);
    if (bearer != null) {
      c.setRequestProperty("Authorization", "Bearer " + bearer);
    }
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", contentType);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
    try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
      return s.hasNext() ? s.next() : "";
    }
  }

  /** Joins another member on the app's join screen, then logs out through the drawer. */
  static void joinOther(String name, String username) throws Exception {
    Activity main = AppHost.joinWithEmail(name, username + "@example.org", username, "secret12", "30");
    main.findViewById(R.id.log_out).performClick();
    AppHost.nextStarted(5000);
    main.finish();
  }

  /** Signs in as the seeded club team and returns the main screen. */
  static Activity signInTeam() throws Exception {
    return AppHost.signIn("team@gardenclub.example", "greenthumb1");
  }

  /** A user token of a member, from the server's password grant. */
  static String token(String base, String username) throws Exception {
    return token(base, username, "secret12");
  }

  /** A user token of a member, from the server's password grant. */
  static String token(String base, String username, String password) throws Exception {
    String basic = java.util.Base64.getEncoder().encodeToString("stub-client:stub-secret".getBytes(StandardCharsets.UTF_8));
    HttpURLConnection c = (HttpURLConnection) new URL(base + "oauth/token?grant_type=password&username=" + username
        + "&password=" + password).openConnection();
    c.setRequestMethod("POST");
    c.setRequestProperty("Authorization", "Basic " + basic);
    try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
      return com.google.gson.JsonParser.parseString(s.next()).getAsJsonObject().get("access_token").getAsString();
    }
  }

  /** Posts as another member through the server's HTTP API; returns the new post's id. */
  static String postAs(String base, String token, String body) throws Exception {
    String json = http("POST", base + "api/v1/posts", token, "application/x-www-form-urlencoded",
        "post%5Bbody%5D=" + java.net.URLEncoder.encode(body, "UTF-8"));
    return com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("id").getAsString();
  }

  /** Opens the member's profile from a link, as a browser would, and taps Follow. */
  static void follow(String base, String username, String token) throws Exception {
    Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(base + "users/" + username));
    view.setComponent(view.resolveActivity(AppHost.app().getPackageManager()));
    Activity profile = AppHost.launch(view);
    View toggle = waitForId(root(profile), R.id.action_toggle);
    waitForText(root(profile), "@" + username);
    AppHost.runUntil(() -> false, 1000);
    click(toggle);
    AppHost.runUntil(() -> {
      try {
        return http("GET", base + "api/v1/users/" + username + "/followers", token, null, null).contains("\"followable_id\"");
      } catch (Exception e) {
        return false;
      }
    }, 5000);
    profile.finish();
  }

  /** Posts as another member with a parent (a comment or reply) or a media address; returns the id. */
  static String postAs(String base, String token, String body, String parentId, String mediaUrl) throws Exception {
    String form = "post%5Bbody%5D=" + java.net.URLEncoder.encode(body, "UTF-8")
        + (parentId == null ? "" : "&post%5Bparent_id%5D=" + parentId)
        + (mediaUrl == null ? "" : "&post%5Bdirect_upload_url%5D=" + java.net.URLEncoder.encode(mediaUrl, "UTF-8"));
    String json = http("POST", base + "api/v1/posts", token, "application/x-www-form-urlencoded", form);
    return com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("id").getAsString();
  }

  /** The id of the member's newest root post, as the server lists it. */
  static String newestPostId(String base, String token, String username) throws Exception {
    String json = http("GET", base + "api/v1/posts?user_id=" + username, token, null, null);
    return com.google.gson.JsonParser.parseString(json).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
  }

  /** A post as the server shows it to the member. */
  static com.google.gson.JsonObject post(String base, String token, String id) throws Exception {
    return com.google.gson.JsonParser.parseString(http("GET", base + "api/v1/posts/" + id, token, null, null)).getAsJsonObject();
  }

  /** Opens a link to the path as a browser would: the system picks the app's activity from its manifest. */
  static Activity openLink(String base, String path) throws Exception {
    Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(base + path));
    android.content.ComponentName target = view.resolveActivity(AppHost.app().getPackageManager());
    if (target == null) {
      throw new AssertionError("no activity opens " + path);
    }
    view.setComponent(target);
    return AppHost.launch(view);
  }

  /** Scrolls the list down, as a user looking for it would, until a text view containing the text shows; null when none does. */
  static TextView scrollToText(View root, android.support.v7.widget.RecyclerView list, String text) {
    TextView[] found = new TextView[1];
    AppHost.runUntil(() -> {
      List<View> views = all(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
      found[0] = views.isEmpty() ? null : (TextView) views.get(0);
      if (found[0] == null) {
        list.scrollBy(0, 120);
        AppHost.advance(50);
      }
      return found[0] != null;
    }, 10000);
    return found[0];
  }
}
