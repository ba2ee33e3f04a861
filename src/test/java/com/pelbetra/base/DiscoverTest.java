/*
 * Checks the discover screen's five tabs against the cards the server's seed data gives. Each tab
 * is tapped, its grid is waited on until it holds the expected number of cards and is scrolled to
 * its end, and then each expected text must match exactly one card. The second test first posts
 * six new tags, so the New tab has to fetch a further page, one that holds no posts, to show them
 * all.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.pelbetra.base.fragments.DiscoverAllTimeFragment;
import com.pelbetra.base.fragments.DiscoverContentFragment;
import com.pelbetra.base.fragments.DiscoverFeaturedFragment;
import com.pelbetra.base.fragments.DiscoverFragment;
import com.pelbetra.base.fragments.DiscoverNewFragment;
import com.pelbetra.base.fragments.DiscoverTrendingFragment;
import com.pelbetra.base.fragments.DiscoverVerifiedFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DiscoverTest extends AppTestCase {
  /**
   * Texts of the seeded post card and user card that several tabs share.
   */
  private static final String POST = "Welcome to the Neighbourhood Garden Club!";
  private static final String USER = "The volunteers who run the Neighbourhood Garden Club.";
  /**
   * The order must match the tab strip, because showTab uses one index both to tap a tab and to
   * choose the fragment class whose grid is read.
   */
  private static final List<Class<? extends DiscoverContentFragment>> PAGES = Arrays.asList(
      DiscoverVerifiedFragment.class, DiscoverFeaturedFragment.class, DiscoverTrendingFragment.class,
      DiscoverNewFragment.class, DiscoverAllTimeFragment.class);

  @Test
  public void theFiveTabsShowTheirPostUserAndTagCardsOnce() throws Exception {
    Activity main = Screens.signIn("team@gardenclub.example", "greenthumb1");
    DiscoverFragment discover = Screens.openDiscover(main);
    SmartTabLayout tabs = (SmartTabLayout) discover.getView().findViewById(R.id.tab_strip);
    // Each row holds a tab title followed by the texts of its cards, so the row length minus one
    // is the expected count: VERIFIED expects 2 cards, TRENDING 4.
    String[][] tabCards = {
        {"VERIFIED", POST, USER},
        {"FEATURED", POST},
        {"TRENDING", POST, USER, "#gardening", "#welcome"},
        {"NEW", POST, "#gardening", "#welcome"},
        {"ALL-TIME", POST, USER, "#gardening", "#welcome"}};

    for (int tab = 0; tab < tabCards.length; tab++) {
      assertEquals(tabCards[tab][0], Screens.texts(tabs.getTabAt(tab)).get(0));
      // The card count is asserted separately, so a duplicated card fails the test even when every
      // expected text is present.
      List<String> cards = settledCards(showTab(discover, tab), tabCards[tab].length - 1);
      assertEquals(cards.toString(), tabCards[tab].length - 1, cards.size());
      for (int i = 1; i < tabCards[tab].length; i++) {
        assertEquals(cards.toString(), 1, count(cards, tabCards[tab][i]));
      }
    }
  }

  @Test
  public void aTabPagesFurtherDownPastAnEmptyPageOfPosts() throws Exception {
    Screens.post(Screens.signIn("team@gardenclub.example", "greenthumb1"), "Seed swap",
        "Bring #beans #peas #kale #leeks #chard #radish");
    // Opened again from the launcher, the app loads discover afresh.
    DiscoverFragment discover = Screens.openDiscover(AppHost.startFromLauncher());

    // Five tags come with the first page; the other three only with the next one, which has no posts.
    List<String> cards = settledCards(showTab(discover, PAGES.indexOf(DiscoverNewFragment.class)), 10);

    // Ten cards: the new post, the welcome post, the six new tags and the two seeded ones.
    assertEquals(cards.toString(), 10, cards.size());
    for (String card : new String[] {"Seed swap", POST, "#beans", "#peas", "#kale", "#leeks", "#chard",
        "#radish", "#gardening", "#welcome"}) {
      assertEquals(cards.toString(), 1, count(cards, card));
    }
  }

  /** Taps a tab's title and returns its card grid. */
  private static RecyclerView showTab(DiscoverFragment discover, int tab) {
    ((SmartTabLayout) discover.getView().findViewById(R.id.tab_strip)).getTabAt(tab).performClick();
    // Half a second of app time lets the pager switch pages before the grid is looked up.
    AppHost.advance(500);
    return Screens.discoverGrid(discover, PAGES.get(tab));
  }

  /** The cards of a grid once it has the expected number and scrolling to its end brings no more. */
  private static List<String> settledCards(RecyclerView grid, int expected) {
    // A timeout here does not fail the test by itself; the caller's count assertion reports it
    // with the card list.
    AppHost.runUntil(() -> grid.getAdapter().getItemCount() >= expected, 10000);
    // Scrolling to the last card can make the grid load its next page. A condition that never
    // holds just runs the app for 1.5 seconds, so any extra cards arrive before the list is read.
    grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
    AppHost.runUntil(() -> false, 1500);
    return Screens.items(grid);
  }

  /**
   * Padding both sides with " | " makes the match cover a whole part: for the card "Seed swap |
   * #beans", "#beans" counts but "#bean" does not.
   */
  private static int count(List<String> cards, String text) {
    int n = 0;
    for (String card : cards) {
      if ((" | " + card + " | ").contains(" | " + text + " | ")) {
        n++;
      }
    }
    return n;
  }
}
