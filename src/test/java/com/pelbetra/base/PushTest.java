/*
 * Exercises push handling by sending intents to the app's messaging and token services built with
 * Robolectric, then reading the notifications the app posted, the streams it publishes to and the
 * push tokens the API server recorded. The collapse_key value picks what a message does: comment,
 * like, follow and generic messages post notifications that open a screen, while activity_update,
 * media_update and user_update refresh data with no notification. Each test first puts the app in
 * the state it needs, signed in or not, because handling depends on the current user; push then
 * runs the service and advances the clock so its work lands.
 */
package com.pelbetra.base;

import static com.pelbetra.base.Steps.click;
import static com.pelbetra.base.Steps.next;
import static com.pelbetra.base.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.pelbetra.base.activities.PostsActivity;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.services.FirebaseIdService;
import com.pelbetra.base.services.FirebaseMessagingService;
import com.pelbetra.base.views.ActivityRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestCase {
  @Test
  public void aPushMessagePostsANotificationThatOpensItsPost() throws Exception {
    AppHost.signIn("team@gardenclub.example", "greenthumb1");
    String welcome = OtherUser.signIn("gardenclub", "greenthumb1").latestPostOf("gardenclub");

    // Data after the body come in key and value pairs; post_id names the post the notification
    // opens.
    push("m1", "Ann Gardener commented", "Lovely tomatoes!", "collapse_key", "comment", "post_id", welcome);

    Notification notification = notifications().get(0);
    assertEquals("Ann Gardener commented", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Lovely tomatoes!", notification.extras.getString(Notification.EXTRA_TEXT));
    // Firing the notification's pending intent starts the screen that next() then returns.
    notification.contentIntent.send();
    Activity post = next();
    assertEquals(PostsActivity.class, post.getClass());
    assertTrue(waitFor(() -> AppHost.visibleTexts(post).contains("Welcome to the Neighbourhood Garden Club!")));
  }

  @Test
  public void eachMessageOpensItsOwnTarget() throws Exception {
    // Launched without signing in; the targets still come from each message's data.
    AppHost.startFromLauncher();

    // Seven messages give six notifications, and no PostsActivity entry carries post id 103 below.
    push("m1", "Ann liked your post", null, "collapse_key", "like", "post_id", "101");
    push("m2", "Bob commented", null, "collapse_key", "comment_verified", "post_id", "102");
    push("m3", "Ann follows you", null, "collapse_key", "follow", "user_id", "7");
    push("m4", "Have a look", null, "collapse_key", "generic", "user_id", "8");
    push("m5", "News", null, "collapse_key", "generic");
    push("m6", "Something new", null, "collapse_key", "no_such_key");
    push("m7", null, null, "collapse_key", "like", "post_id", "103");

    List<String> targets = new ArrayList<>();
    for (Notification n : notifications()) {
      // Robolectric keeps the intent wrapped in each pending intent, so its target can be read
      // without firing it.
      Intent target = shadowOf(n.contentIntent).getSavedIntent();
      targets.add(target.getComponent().getShortClassName() + " " + target.getStringExtra("post_id")
          + " " + target.getStringExtra("extra_user_id"));
    }
    // Sorted so the check does not depend on the order the manager lists notifications in.
    Collections.sort(targets);
    // like and comment_verified open PostsActivity with their post id; follow and generic with
    // user_id open UserActivity with extra_user_id; generic without an id and the unknown key open
    // MainActivity.
    assertEquals(Arrays.asList(
        ".activities.MainActivity null null", ".activities.MainActivity null null",
        ".activities.PostsActivity 101 null", ".activities.PostsActivity 102 null",
        ".activities.UserActivity null 7", ".activities.UserActivity null 8"), targets);
  }

  @Test
  public void updateMessagesRefreshWithoutANotification() throws Exception {
    // Ann has to exist on the server before she can follow the team below.
    Steps.joinAndLogOut("Ann Gardener", "ann");
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    String welcome = OtherUser.signIn("gardenclub", "greenthumb1").latestPostOf("gardenclub");
    click(main.findViewById(R.id.activity));
    // Ann's follow, made through the API, creates the activity row the bubble loads.
    OtherUser.signIn("ann", "secret12").follow("gardenclub");

    // The activity tab offers a refresh bubble, which loads the new row.
    push("m1", null, null, "collapse_key", "activity_update");
    View bubble = refreshBubble(main);
    assertEquals(View.VISIBLE, bubble.getVisibility());
    click(bubble);
    assertTrue(waitFor(() -> AppHost.visibleTexts(main).contains("Ann Gardener added you. moments ago")));

    // The post and the user are fetched again and handed to the screens.
    List<String> posts = Collections.synchronizedList(new ArrayList<>());
    Post.stream.subscribe(p -> posts.add(p.id));
    push("m2", "Video ready", null, "collapse_key", "media_update", "post_id", welcome);
    assertTrue(waitFor(() -> posts.contains(welcome)));
    List<Long> followers = Collections.synchronizedList(new ArrayList<>());
    User.stream.subscribe(u -> followers.add(u.followsCount));
    push("m3", "Profile changed", null, "collapse_key", "user_update");
    // A followsCount of 1 matches Ann's single follow of the team.
    assertTrue(waitFor(() -> followers.contains(1L)));
    // None of the update messages posted a notification, even those with a title.
    assertTrue(notifications().isEmpty());

    // Signed out, a user update has no user to reload.
    Steps.logOut(main);
    push("m4", null, null, "collapse_key", "user_update");
    AppHost.advance(500);
    // With nobody signed in, the update leaves the current user null.
    assertNull(AppHost.app().getPreferences().getCurrentUser());
  }

  @Test
  public void aRefreshedTokenIsSentWhenSignedIn() throws Exception {
    AppHost.signIn("team@gardenclub.example", "greenthumb1");
    assertTrue(ServerState.pushTokens(server, "gardenclub").isEmpty());

    refreshToken();

    // Exactly one token is stored for the team, and it is the one the instance issued.
    assertTrue(waitFor(() -> tokens("gardenclub").equals(Collections.singletonList(FirebaseInstanceId.getInstance().getToken()))));
  }

  @Test
  public void aTokenIssuedBeforeSignInIsSentAtSignInAndAtJoin() throws Exception {
    AppHost.startFromLauncher();
    refreshToken();
    AppHost.advance(500);
    // While signed out the token is kept, not sent.
    assertTrue(ServerState.pushTokens(server, "gardenclub").isEmpty());
    String token = FirebaseInstanceId.getInstance().getToken();

    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // The same token reaches the team at sign-in and, after logging out, Ann when she joins.
    assertTrue(waitFor(() -> tokens("gardenclub").equals(Collections.singletonList(token))));

    Steps.logOut(main);
    AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    assertTrue(waitFor(() -> tokens("ann").equals(Collections.singletonList(token))));
  }

  /** Delivers a push message as the Firebase stand-in does: title, body and then key/value pairs. */
  private static void push(String messageId, String title, String body, String... data) {
    // The action the messaging service answers to; google.message_id gives each message its own
    // id.
    Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
    intent.putExtra("google.message_id", messageId);
    if (title != null) {
      intent.putExtra("gcm.notification.title", title);
    }
    if (body != null) {
      intent.putExtra("gcm.notification.body", body);
    }
    // Needs an even count of data values; an odd count throws ArrayIndexOutOfBoundsException on
    // the missing value.
    for (int i = 0; i < data.length; i += 2) {
      intent.putExtra(data[i], data[i + 1]);
    }
    // create then startCommand runs the service's handling of the intent; the 100 ms advance lets
    // work it posts run.
    Robolectric.buildService(FirebaseMessagingService.class, intent).create().startCommand(0, 1);
    AppHost.advance(100);
  }

  /** Firebase tells the app its token was issued. */
  private static void refreshToken() {
    // Nothing is advanced here, so callers wait or advance before checking the server.
    Robolectric.buildService(FirebaseIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
        .create().startCommand(0, 1);
  }

  /**
   * Wraps the checked exception so the lookup can sit inside a waitFor lambda.
   */
  private List<String> tokens(String username) {
    try {
      return ServerState.pushTokens(server, username);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static List<Notification> notifications() {
    NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(manager).getAllNotifications();
  }

  private static View refreshBubble(Activity main) {
    // Only the direct children of the content view are searched for the bubble.
    ViewGroup content = main.findViewById(android.R.id.content);
    for (int i = 0; i < content.getChildCount(); i++) {
      if (content.getChildAt(i) instanceof ActivityRefreshView) {
        return content.getChildAt(i);
      }
    }
    throw new AssertionError("no refresh bubble");
  }
}
