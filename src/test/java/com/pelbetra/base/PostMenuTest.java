/*
 * Drives a post's popup menu from a feed card and from the fullscreen image screen, and checks
 * each choice against the API server's state. menuTitles and choose read the popup Robolectric
 * recorded last, so each must follow the click that opens the menu; edit takes over the edit
 * screen that choosing Edit started. The feed test adds a second member, bob, through HTTP, signs
 * in as the team and runs share, flag, edit and delete in that order, each step relying on what
 * the one before left behind. The image test sets up a camera, posts a photo comment and repeats
 * edit and delete from the fullscreen menu.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelbetra.base.activities.CameraShimActivity;
import com.pelbetra.base.activities.EditPostActivity;
import com.pelbetra.base.activities.FullscreenMediaActivity;
import com.pelbetra.base.activities.PostsActivity;
import com.pelbetra.base.views.ImagePostView;
import com.pelbetra.base.views.PostCardView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPopupMenu;

public class PostMenuTest extends AppTestCase {
  /** The titles of the menu the app popped up last. */
  static List<String> menuTitles() {
    // Only the latest popup is read, so a menu opened earlier and still showing is not seen once
    // another has popped up.
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < menu.getMenu().size(); i++) {
      titles.add(menu.getMenu().getItem(i).getTitle().toString());
    }
    return titles;
  }

  /** Picks the item with the title in the menu the app popped up last. */
  static void choose(String title) {
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    for (int i = 0; i < menu.getMenu().size(); i++) {
      MenuItem item = menu.getMenu().getItem(i);
      // contentEquals compares the characters of the CharSequence title, so a styled title still
      // matches plain text.
      if (title.contentEquals(item.getTitle())) {
        // The item goes straight to the listener the app set on the popup, not through a drawn
        // view; the 800 ms run lets the request or screen start it causes settle.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        AppHost.runUntil(() -> false, 800);
        return;
      }
    }
    throw new AssertionError("no " + title + " in " + menuTitles());
  }

  /** Edits the title (when shown) and body on the edit screen the app started, and saves. */
  static void edit(String title, String body) throws Exception {
    // Choosing Edit starts this screen; the body field is read once the screen is launched.
    Activity editor = FeedSteps.next(EditPostActivity.class);
    TextView bodyField = (TextView) editor.findViewById(R.id.fragment_edit_post_body);
    // The screen fills the body from the post after it opens, so typing waits until there is text,
    // or the load could replace what is typed.
    AppHost.runUntil(() -> bodyField.getText().length() > 0, 5000);
    // Image posts pass null, as the fullscreen test does, and only their body is edited.
    if (title != null) {
      ((TextView) editor.findViewById(R.id.fragment_edit_post_title)).setText(title);
    }
    bodyField.setText(body);
    shadowOf(editor).clickMenuItem(R.id.save);
    // Saving closes the screen; the assertion fails if it is still open after 5 s.
    AppHost.runUntil(editor::isFinishing, 5000);
    assertTrue(editor.isFinishing());
  }

  @Test
  public void sharingFlaggingEditingAndDeletingFromTheFeedCardMenu() throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    String bob = FeedSteps.token(server.baseUrl(), "bob");
    String welcome = FeedSteps.newestPostId(server.baseUrl(), bob, "gardenclub");
    // Bob's post is made before the team signs in, so it only reaches the feed after the follow
    // and the pull below.
    String bobsPost = FeedSteps.postAs(server.baseUrl(), bob, "Slugs ate my lettuce", null, null);
    Activity main = FeedSteps.signInTeam();
    View feed = FeedTest.feed(main);
    FeedSteps.waitForText(feed, "Welcome to the");
    FeedSteps.follow(server.baseUrl(), "bob", bob);
    FeedTest.pull(feed.findViewById(R.id.fragment_feed_swipe_refresh));

    // Confirms through the API that gardenclub is now among bob's followers before looking for his
    // card.
    assertTrue(FeedSteps.http("GET", server.baseUrl() + "api/v1/users/bob/followers", bob, null, null).contains("gardenclub"));
    PostCardView bobsCard = FeedSteps.up(FeedSteps.scrollToText(feed, (android.support.v7.widget.RecyclerView) feed.findViewById(
        R.id.fragment_feed_recycler), "Slugs ate my lettuce"), PostCardView.class);
    FeedSteps.click(bobsCard.findViewById(R.id.view_post_action_share));
    // Share starts a chooser; the real share intent rides in EXTRA_INTENT, and its text must be
    // the post's web link, base URL plus posts/ plus the id.
    Intent chooser = AppHost.nextStarted(3000);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(server.baseUrl() + "posts/" + bobsPost, share.getStringExtra(Intent.EXTRA_TEXT));

    FeedSteps.click(bobsCard.findViewById(R.id.view_post_action_menu));
    // On another member's post the menu offers only the flag item.
    assertEquals(List.of(AppHost.app().getString(R.string.flag)), menuTitles());
    choose(AppHost.app().getString(R.string.flag));
    AppHost.runUntil(() -> false, 1000);
    // The server's flags_count, read as bob, is 1 after a single flag.
    assertEquals(1, FeedSteps.post(server.baseUrl(), bob, bobsPost).get("flags_count").getAsInt());
    // The card is looked up again, since the list may bind a new view after the flag.
    PostCardView flagged = FeedSteps.up(FeedSteps.waitForText(feed, "Slugs ate my lettuce"), PostCardView.class);
    FeedSteps.click(flagged.findViewById(R.id.view_post_action_menu));
    // Once flagged, the post's menu has no items left.
    assertEquals(List.of(), menuTitles());

    View ownCard = FeedSteps.up(FeedSteps.scrollToText(feed, (android.support.v7.widget.RecyclerView) feed.findViewById(
        R.id.fragment_feed_recycler), "Welcome to the"), PostCardView.class);
    FeedSteps.click(ownCard.findViewById(R.id.view_post_action_menu));
    // On the team's own post the menu offers Delete, Edit and the flag item, in that order.
    assertEquals(List.of("Delete", "Edit", AppHost.app().getString(R.string.flag)), menuTitles());
    choose("Edit");
    edit("Welcome, gardeners!", "Say hello below.");
    assertEquals("Welcome, gardeners!", FeedSteps.post(server.baseUrl(), bob, welcome).get("title").getAsString());
    assertEquals("Say hello below.", FeedSteps.post(server.baseUrl(), bob, welcome).get("body").getAsString());
    View edited = FeedSteps.up(FeedSteps.waitForText(feed, "Welcome, gardeners!"), PostCardView.class);

    FeedSteps.click(edited.findViewById(R.id.view_post_action_menu));
    choose("Delete");
    // Waits until no text on the feed starts with the new title, so the card is gone.
    AppHost.runUntil(() -> FeedSteps.all(feed, v -> v instanceof TextView
        && ((TextView) v).getText().toString().startsWith("Welcome, gardeners!")).isEmpty(), 5000);
    // The API answers a deleted post's id with an errors body.
    assertTrue(FeedSteps.http("GET", server.baseUrl() + "api/v1/posts/" + welcome, bob, null, null).contains("errors"));
  }

  @Test
  public void editingAndDeletingFromTheFullscreenImageMenu() throws Exception {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    // Registers one back-facing camera at index 0 so the photo flow finds a camera.
    ShadowCamera.addCameraInfo(0, back);
    FeedSteps.signInTeam();
    String token = FeedSteps.token(server.baseUrl(), "gardenclub", "greenthumb1");
    String team = FeedSteps.newestPostId(server.baseUrl(), token, "gardenclub");
    PostsActivity post = (PostsActivity) FeedSteps.openLink(server.baseUrl(), "posts/" + team);
    FeedSteps.waitForText(FeedSteps.root(post), "Welcome to the");
    FeedSteps.click(post.findViewById(R.id.btn_toggle));
    FeedSteps.click(post.findViewById(R.id.btn_photo));
    CommentTest.capture(post, CameraShimActivity.class);
    CommentTest.type(post, "Our raised beds");
    // send returns the view of the new image post, whose post id is read below.
    ImagePostView photo = (ImagePostView) CommentTest.send(post, "Our raised beds");

    FeedSteps.click(photo.getViewHolder().mImageView);
    Activity fullscreen = FeedSteps.next(FullscreenMediaActivity.class);
    FeedSteps.click(FeedSteps.waitForId(FeedSteps.root(fullscreen), R.id.menu));
    assertEquals(List.of("Delete", "Edit", AppHost.app().getString(R.string.flag)), menuTitles());
    choose("Edit");
    // An image post gets no title, so only the body is replaced.
    edit(null, "Our raised beds in May");
    assertEquals("Our raised beds in May", FeedSteps.post(server.baseUrl(), token, photo.getPost().id).get("body").getAsString());

    // The fullscreen screen is still open, so its menu is found directly without waiting.
    FeedSteps.click(fullscreen.findViewById(R.id.menu));
    choose("Delete");
    // Gives the delete request a second to reach the server before it is checked.
    AppHost.runUntil(() -> false, 1000);
    assertTrue(FeedSteps.http("GET", server.baseUrl() + "api/v1/posts/" + photo.getPost().id, token, null, null).contains("errors"));
  }
}
