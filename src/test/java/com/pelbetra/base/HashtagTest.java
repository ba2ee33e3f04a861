/*
 * Tests of the page that lists the posts carrying one hashtag, reached from a link in a post, from
 * a trending card on Discover, and from the tags tab of search. Each route catches the next
 * started intent, checks that it targets HashtagActivity, and launches it. assertTagPage then
 * waits for the action bar title and the post list. title reads the support action bar, and card
 * picks a grid child by its text.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.activities.HashtagActivity;
import com.pelbetra.base.fragments.DiscoverFragment;
import com.pelbetra.base.fragments.DiscoverTrendingFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HashtagTest extends AppTestCase {
  private static final String WELCOME = "Welcome to the Neighbourhood Garden Club!";

  @Test
  public void aTagInAPostOpensItsPostsPagedFurtherDown() throws Exception {
    Activity main = Screens.signIn("team@gardenclub.example", "greenthumb1");
    // With the welcome post, three pages of #gardening posts.
    for (int i = 1; i <= 41; i++) {
      // 41 tagged posts plus the welcome post make 42 items; at 20 per page that is pages of 20,
      // 20 and 2.
      Screens.post(main, "Harvest " + i, "Picked today #gardening");
    }

    Screens.clickLink(main, "#gardening");
    Activity hashtag = openedHashtag();
    RecyclerView posts = (RecyclerView) hashtag.findViewById(R.id.recycler_view);
    AppHost.runUntil(() -> posts.getAdapter().getItemCount() == 20, 5000);
    // Scrolls far down at most 20 times, idling 300 ms after each scroll so the next page can
    // load, and stops once all 42 items are in. Newest first puts Harvest 41 at index 0 and the
    // welcome post at index 41.
    for (int i = 0; i < 20 && posts.getAdapter().getItemCount() < 42; i++) {
      posts.scrollBy(0, 5000);
      AppHost.runUntil(() -> false, 300);
    }

    assertEquals("#gardening", title(hashtag));
    List<String> shown = Screens.items(posts);
    assertEquals(42, shown.size());
    assertTrue(shown.get(0), shown.get(0).contains("Harvest 41"));
    assertTrue(shown.get(41), shown.get(41).contains(WELCOME));
  }

  @Test
  public void tagSearchResultsAndDiscoverTagCardsOpenTheTagsPage() throws Exception {
    Activity main = Screens.signIn("team@gardenclub.example", "greenthumb1");
    DiscoverFragment discover = Screens.openDiscover(main);
    RecyclerView trending = Screens.discoverGrid(discover, DiscoverTrendingFragment.class);
    AppHost.runUntil(() -> trending.getAdapter().getItemCount() >= 4, 5000);
    card(trending, "#gardening").performClick();
    assertTagPage(openedHashtag(), "#gardening");

    Activity search = Screens.openSearch(main);
    // Search tab 2 lists tags. Typing "wel" must leave only the texts of one tag row: its name and
    // its description.
    RecyclerView tags = Screens.searchTab(search, 2);
    ((TextView) search.findViewById(R.id.search_text)).setText("wel");
    AppHost.runUntil(() -> Screens.texts(tags).equals(Arrays.asList("#welcome", "Say hello to the club.")),
        5000);
    tags.getChildAt(0).performClick();
    assertTagPage(openedHashtag(), "#welcome");
  }

  private static Activity openedHashtag() throws Exception {
    Intent intent = AppHost.nextStarted(5000);
    assertEquals(HashtagActivity.class.getName(), intent.getComponent().getClassName());
    return AppHost.launch(intent);
  }

  private static void assertTagPage(Activity hashtag, String tag) {
    RecyclerView posts = (RecyclerView) hashtag.findViewById(R.id.recycler_view);
    AppHost.runUntil(() -> posts.getAdapter().getItemCount() > 0 && tag.equals(title(hashtag)), 5000);
    assertEquals(tag, title(hashtag));
    List<String> shown = Screens.items(posts);
    // No other tagged posts are created in this test, so each tag page must hold exactly the
    // welcome post.
    assertEquals(1, shown.size());
    assertTrue(shown.get(0), shown.get(0).contains(WELCOME));
  }

  private static String title(Activity activity) {
    CharSequence title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
    // A missing title is passed on as null, so the wait loop keeps polling instead of throwing.
    return title == null ? null : title.toString();
  }

  private static View card(RecyclerView grid, String text) {
    // Only children currently laid out are checked, so an off-screen card is not found and the
    // error lists the texts that were seen.
    for (int i = 0; i < grid.getChildCount(); i++) {
      if (Screens.texts(grid.getChildAt(i)).contains(text)) {
        return grid.getChildAt(i);
      }
    }
    throw new AssertionError("no card " + text + " in " + Screens.texts(grid));
  }
}
