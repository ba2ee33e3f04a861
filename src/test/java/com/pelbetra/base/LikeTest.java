/*
 * Tests of liking a post from its feed card, the post screen header and the fullscreen image, plus
 * the paged list of who liked a post. Each like is one tap, then polling until the count text
 * changes. The icon's tint then tells liked from unliked: accent green on cards and headers, white
 * in fullscreen, and the unselected icon colour after an unlike. The server's view is checked by
 * fetching the post with bob's token and reading likes_count.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbetra.base.activities.FullscreenMediaActivity;
import com.pelbetra.base.activities.LikesActivity;
import com.pelbetra.base.views.ImagePostView;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.PostView;

import org.junit.Test;

public class LikeTest extends AppTestCase {
  /**
   * The tint expected on a liked icon in cards and post headers, compared against the filter
   * colour that tint reads.
   */
  private static final int ACCENT = Color.parseColor("#2E7D32");

  /**
   * Returns the colour of the icon's PorterDuff filter, or 0 when no filter is set. It throws
   * ClassCastException for a non-ImageView or for another kind of filter.
   */
  private static int tint(View icon) {
    PorterDuffColorFilter filter = (PorterDuffColorFilter) ((ImageView) icon).getColorFilter();
    return filter == null ? 0 : filter.getColor();
  }

  /**
   * Taps once, then advances the clock 50 ms per poll until the count shows the expected text or 5
   * s pass. The final assert reports the actual count if it never arrived.
   */
  private static void tapUntilCount(View icon, View count, String expected) {
    FeedSteps.click(icon);
    AppHost.runUntil(() -> {
      AppHost.advance(50);
      return expected.contentEquals(((TextView) count).getText());
    }, 5000);
    assertEquals(expected, ((TextView) count).getText().toString());
  }

  @Test
  public void likingFromACardThePostScreenAndTheFullscreenImageChangesCountAndTint() throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    String bob = FeedSteps.token(server.baseUrl(), "bob");
    String welcome = FeedSteps.newestPostId(server.baseUrl(), bob, "gardenclub");
    String photo = FeedSteps.postAs(server.baseUrl(), bob, "First courgette", null, server.baseUrl() + "seed/team-cover.png");
    Activity main = FeedSteps.signInTeam();

    // The card around the welcome text holds the like icon and count that are looked up next, so
    // taps act on that post only.
    PostCardView card = FeedSteps.up(FeedSteps.waitForText(FeedTest.feed(main), "Welcome to the"), PostCardView.class);
    View cardIcon = card.findViewById(R.id.view_like_icon_likes_icon);
    View cardCount = card.findViewById(R.id.view_like_icon_likes_count);
    tapUntilCount(cardIcon, cardCount, "1");
    assertEquals(ACCENT, tint(cardIcon));
    tapUntilCount(cardIcon, cardCount, "0");
    assertEquals(ContextCompat.getColor(main, R.color.icon_color_unselected), tint(cardIcon));

    Activity post = FeedSteps.openLink(server.baseUrl(), "posts/" + welcome);
    PostView header = FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(post), "Welcome to the"), PostView.class);
    tapUntilCount(header.findViewById(R.id.likes_icon), header.findViewById(R.id.likes_count), "1");
    // The list redraws the header from the post the server sends back.
    AppHost.runUntil(() -> tint(FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(post), "Welcome to the"), PostView.class)
        .findViewById(R.id.likes_icon)) == ACCENT, 5000);
    // The header is looked up again after the wait, since the view found before the redraw may no
    // longer be the one on screen.
    PostView redrawn = FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(post), "Welcome to the"), PostView.class);
    assertEquals(ACCENT, tint(redrawn.findViewById(R.id.likes_icon)));
    assertEquals("1", ((TextView) redrawn.findViewById(R.id.likes_count)).getText().toString());
    // The server's count confirms that the like was stored, not only drawn.
    assertEquals(1, FeedSteps.post(server.baseUrl(), bob, welcome).get("likes_count").getAsInt());

    Activity photoPost = FeedSteps.openLink(server.baseUrl(), "posts/" + photo);
    ImagePostView image = FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(photoPost), "First courgette"), ImagePostView.class);
    // Tapping the photo opens FullscreenMediaActivity, where the liked icon is tinted white
    // instead of the accent.
    FeedSteps.click(image.getViewHolder().mImageView);
    Activity fullscreen = FeedSteps.next(FullscreenMediaActivity.class);
    View icon = FeedSteps.waitForId(FeedSteps.root(fullscreen), R.id.likes_icon);
    tapUntilCount(icon, fullscreen.findViewById(R.id.likes_count), "1");
    assertEquals(Color.WHITE, tint(icon));
    // A second of idle time lets the like sent from fullscreen reach the server before its count
    // is read.
    AppHost.runUntil(() -> false, 1000);
    assertEquals(1, FeedSteps.post(server.baseUrl(), bob, photo).get("likes_count").getAsInt());
  }

  @Test
  public void theLikersListPages() throws Exception {
    // 21 members join on the app's join screen, one after the other, and each likes the welcome post.
    Activity welcomeScreen = AppHost.startFromLauncher();
    welcomeScreen.findViewById(R.id.email).performClick();
    // The join screen's intent is caught once and launched again for each member. Each fresh
    // screen is filled in, submitted and then finished.
    Intent join = AppHost.nextStarted(5000);
    Intent main = null;
    String welcome = null;
    for (int i = 1; i <= 21; i++) {
      Activity screen = AppHost.launch(join);
      ((TextView) screen.findViewById(R.id.full_name)).setText("Liker " + i);
      ((TextView) screen.findViewById(R.id.email)).setText("liker" + i + "@example.org");
      ((TextView) screen.findViewById(R.id.username)).setText("liker" + i);
      ((TextView) screen.findViewById(R.id.password)).setText("secret12");
      ((TextView) screen.findViewById(R.id.age)).setText("30");
      screen.findViewById(R.id.join_button).performClick();
      // After the loop, main holds the last MainActivity intent and is launched only to log the
      // last liker out before the team signs in. welcome holds the post id as seen by liker 21.
      main = AppHost.nextStarted(10000);
      screen.finish();
      String token = FeedSteps.token(server.baseUrl(), "liker" + i);
      welcome = FeedSteps.newestPostId(server.baseUrl(), token, "gardenclub");
      // Each like goes straight to the API with that member's token rather than through the UI.
      FeedSteps.http("POST", server.baseUrl() + "api/v1/posts/" + welcome + "/likes", token, null, null);
    }
    AppHost.launch(main).findViewById(R.id.log_out).performClick();
    AppHost.nextStarted(5000);
    FeedSteps.signInTeam();

    Activity post = FeedSteps.openLink(server.baseUrl(), "posts/" + welcome);
    PostView header = FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(post), "Welcome to the"), PostView.class);
    assertEquals("21", ((TextView) header.findViewById(R.id.likes_count)).getText().toString());
    FeedSteps.click(header.findViewById(R.id.likes_count));
    Activity likers = FeedSteps.next(LikesActivity.class);
    assertNotNull(FeedSteps.waitForText(FeedSteps.root(likers), "Liker 1"));
    RecyclerView list = (RecyclerView) FeedSteps.withId(FeedSteps.root(likers), R.id.recycler_view).get(0);
    // After scrolling until Liker 21 appears and idling for a second, the adapter must hold all 21
    // likers. Liker 1 has meanwhile scrolled off, so no laid-out TextView shows it.
    assertNotNull(FeedSteps.scrollToText(FeedSteps.root(likers), list, "Liker 21"));
    AppHost.runUntil(() -> false, 1000);
    assertEquals(21, list.getAdapter().getItemCount());
    assertTrue(FeedSteps.all(FeedSteps.root(likers), v -> v instanceof TextView
        && "Liker 1".contentEquals(((TextView) v).getText())).isEmpty());
  }
}
