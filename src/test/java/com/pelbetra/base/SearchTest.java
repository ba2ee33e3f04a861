/*
 * Exercises the search screen: a user joins or signs in, the screen is opened from the discover
 * tab, text is typed, and each tab's list is read by index through Screens.searchTab (0 users, 1
 * verified, 2 tags). Every check goes through results, which waits for an expected number of texts
 * and then lets time pass before reading them.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SearchTest extends AppTestCase {

  @Test
  public void typedTextSearchesUsersVerifiedUsersAndTags() throws Exception {
    Activity search = Screens.openSearch(
        AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30"));

    // Only the field's text is set, with no key or button press, so the results below rely on the
    // screen searching when the text changes.
    type(search, "gar");

    // The verified tab is shown first; the others search the text when they are tapped.
    assertEquals(Arrays.asList("Garden Club Team", "@gardenclub"), results(Screens.searchTab(search, 1), 2));
    // Each user row shows two texts, name then handle, so a count of 2 means exactly one match.
    assertEquals(Arrays.asList("Ann Gardener", "@ann"), results(Screens.searchTab(search, 0), 2));
    assertEquals(Collections.singletonList("#gardening"), results(Screens.searchTab(search, 2), 1));
  }

  @Test
  public void noMatchShowsEmptyAndNoTextShowsFeaturedAndTrendingTags() throws Exception {
    Activity search = Screens.openSearch(Screens.signIn("team@gardenclub.example", "greenthumb1"));
    RecyclerView verified = Screens.searchTab(search, 1);
    assertEquals(Arrays.asList("Garden Club Team", "@gardenclub"), results(verified, 2));

    type(search, "zzz");
    assertEquals(Collections.emptyList(), results(verified, 0));
    RecyclerView tags = Screens.searchTab(search, 2);
    assertEquals(Collections.emptyList(), results(tags, 0));

    type(search, "");
    // The featured #welcome with its description, then the trending tags.
    List<String> shown = results(tags, 5);
    assertEquals(Arrays.asList("#welcome", "Say hello to the club."), shown.subList(0, 2));
    assertTrue(shown.toString(), shown.subList(2, 5).containsAll(Arrays.asList("#gardening", "#welcome")));
  }

  private static void type(Activity search, String text) {
    ((TextView) search.findViewById(R.id.search_text)).setText(text);
  }

  /** The texts a result list shows once it has the expected number, after the search has settled. */
  private static List<String> results(RecyclerView list, int texts) {
    AppHost.runUntil(() -> Screens.texts(list).size() == texts, 5000);
    // The condition never holds, so this only advances time for 500 ms; the texts are then read
    // again, because a reply that lands after the count first matched may have changed them.
    AppHost.runUntil(() -> false, 500);
    return Screens.texts(list);
  }
}
