/*
 * Robolectric end-to-end tests of the main screen's feed. Each test sets up members and posts
 * through server-side helpers, signs in as the team account, then drives the feed view and reads
 * back what it shows. The static helpers feed and pull are also used by other tests: feed finds
 * the FeedFragment's view, and pull fires swipe-to-refresh and moves the host clock on. Every wait
 * is bounded by a timeout and polls for text rather than sleeping for a fixed time.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import android.webkit.WebView;

import com.pelbetra.base.activities.BrowserActivity;
import com.pelbetra.base.fragments.FeedFragment;
import com.pelbetra.base.views.EndlessRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import android.widget.TextView;

import org.junit.Test;

public class FeedTest extends AppTestCase {
  /**
   * Returns the root view of the first FeedFragment in the support fragment manager, or fails the
   * test with an AssertionError. The caller must pass a FragmentActivity, or the cast throws.
   */
  static View feed(Activity main) {
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof FeedFragment) {
        return f.getView();
      }
    }
    throw new AssertionError("no feed");
  }

  /** Pulls the list down: the layout tells the listener the app registered, as at the end of the gesture. */
  static void pull(View swipeLayout) throws Exception {
    // The private listener field is read by reflection because the layout offers no public call
    // that triggers a refresh. A rename of that field in the support library would throw
    // NoSuchFieldException here. The 500 ms clock advance gives the reload time to finish.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeLayout)).onRefresh();
    AppHost.advance(500);
  }

  @Test
  public void theFeedShowsOwnAndFollowedPostsNewestFirstRefreshesAndPages() throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    Activity main = FeedSteps.signInTeam();
    View feed = feed(main);
    assertNotNull(FeedSteps.waitForText(feed, "Welcome to the Neighbourhood"));

    String bob = FeedSteps.token(server.baseUrl(), "bob");
    FeedSteps.follow(server.baseUrl(), "bob", bob);
    // Bob's 21 tips plus the team's welcome post make 22 posts, and the adapter count checked at
    // the end is one more than that.
    for (int i = 1; i <= 21; i++) {
      FeedSteps.postAs(server.baseUrl(), bob, "Bob's tip " + i);
    }
    pull(feed.findViewById(R.id.fragment_feed_swipe_refresh));
    assertNotNull(FeedSteps.waitForText(feed, "Bob's tip 21"));

    // Scrolling down shows every post once, newest first, the second page (tip 1 and the team's
    // own post) loaded on the way.
    EndlessRecyclerView list = (EndlessRecyclerView) feed.findViewById(R.id.fragment_feed_recycler);
    // Insertion order is kept and repeats are dropped, so a post that stays on screen across
    // several scroll steps is recorded once, in the order it first appeared.
    Set<String> seen = new LinkedHashSet<>();
    AppHost.runUntil(() -> {
      for (View v : FeedSteps.all(feed, v -> v instanceof TextView)) {
        String text = ((TextView) v).getText().toString();
        if (text.startsWith("Bob's tip") || text.startsWith("Welcome to the")) {
          seen.add(text);
        }
      }
      // Each poll scrolls 300 px and stops once the welcome post, the oldest entry, has been seen
      // or 20 s have passed.
      list.scrollBy(0, 300);
      return seen.contains("Welcome to the Neighbourhood Garden Club!");
    }, 20000);
    List<String> expected = new ArrayList<>();
    for (int i = 21; i >= 1; i--) {
      expected.add("Bob's tip " + i);
    }
    expected.add("Welcome to the Neighbourhood Garden Club!");
    assertEquals(expected, new ArrayList<>(seen));
    assertEquals(1 + 22, list.getAdapter().getItemCount());
  }

  @Test
  public void theBannerOpensItsLinkInTheBrowserAndStaysDismissed() throws Exception {
    Activity main = FeedSteps.signInTeam();
    View feed = feed(main);
    // Tapping the banner title must start BrowserActivity, whose WebView loads the server's
    // banners/seed-swap path.
    FeedSteps.click(FeedSteps.waitForText(feed, "Spring seed swap"));
    Activity browser = FeedSteps.next(BrowserActivity.class);
    assertEquals(server.baseUrl() + "banners/seed-swap",
        shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

    // The banner's button dismisses it, and the wait lasts until no TextView in the feed shows its
    // title. The later pull-to-refresh shows that the dismissal survives a reload; waitForText
    // returning null means the title never came back.
    FeedSteps.click(feed.findViewById(R.id.view_adapter_delegate_banner_button));
    AppHost.advance(1000);
    assertTrue(AppHost.runUntil(() -> FeedSteps.all(feed, v -> v instanceof TextView
        && "Spring seed swap".contentEquals(((TextView) v).getText())).isEmpty(), 5000));
    pull(feed.findViewById(R.id.fragment_feed_swipe_refresh));
    assertNotNull(FeedSteps.waitForText(feed, "Welcome to the Neighbourhood"));
    assertNull(FeedSteps.waitForText(feed, "Spring seed swap"));
  }
}
