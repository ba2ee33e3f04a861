/*
 * Tests of following between members, run through the People helpers against the test server. One
 * member joins and logs out so that a second member, who joins next and stays signed in, can find
 * them. The tests tap follow controls on a profile header, a search row, a discover card and an
 * activity row. They then check the "N following · M followers" header on both sides. They also
 * cover the notification bell, whose alpha of 0.5 or 1 marks off or on, and the paged followers
 * and following lists.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.fragments.UserFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class FollowTest extends AppTestCase {
  @Test
  public void followingAMemberFromTheirProfileChangesTheButtonAndBothUsersCounts() throws Exception {
    // Cora joins and logs out at once, so ann is the signed-in user while cora exists to be found
    // by search.
    People.logOut(People.join("Cora Planter", "cora"));
    Activity main = People.join("Ann Gardener", "ann");
    Activity cora = People.openFromSearch(main, 0, "cora");
    assertTrue(People.shows(cora, "0 following · 0 followers"));

    People.click(cora, R.id.action_toggle);
    assertTrue(People.shows(cora, "0 following · 1 followers"));
    assertTrue(People.shows(cora, "Unfollow"));
    // Opening ann's own profile by link checks the other side of the relation: ann now follows one
    // member.
    assertTrue(People.shows(People.openLink("http://localhost/users/ann"), "1 following · 0 followers"));

    AppHost.advance(1000);
    People.click(cora, R.id.action_toggle);
    assertTrue(People.shows(cora, "0 following · 0 followers"));
    assertTrue(People.shows(cora, "Follow"));
  }

  @Test
  public void searchResultsDiscoverCardsAndActivityRowsFollowToo() throws Exception {
    People.logOut(People.join("Cora Planter", "cora"));
    Activity main = People.join("Ann Gardener", "ann");

    // The follow button on the first search result follows cora without opening her profile, and
    // her follower count becomes 1.
    People.search(main, 0, "cora").findViewById(R.id.follow_button).performClick();
    assertTrue(People.shows(People.openLink("http://localhost/users/cora"), "0 following · 1 followers"));

    People.click(main, R.id.discover);
    People.click(main, R.id.follow_button);
    Activity team = People.openLink("http://localhost/users/gardenclub");
    // The team account's follow state is read from the header's user object, not from its text,
    // polling until the user is loaded and marked as followed.
    assertTrue(AppHost.runUntil(() -> People.header(team).getUser() != null && People.header(team).getUser().isFollowing(), 5000));
    People.logOut(main);

    // Signed in as cora, the activity tab offers a follow-back row for ann. Tapping it leaves ann
    // with 2 following (cora and gardenclub) and 1 follower (cora).
    Activity cora = AppHost.signIn("cora", "secret12");
    People.click(cora, R.id.activity);
    assertTrue(People.shows(cora, "Follow @ann"));
    People.click(cora, R.id.action_text);
    assertTrue(People.shows(cora, "Following"));
    assertTrue(People.shows(People.openLink("http://localhost/users/ann"), "2 following · 1 followers"));
  }

  @Test
  public void theBellSubscribesToAUsersPostsAndUnsubscribes() throws Exception {
    People.logOut(People.join("Cora Planter", "cora"));
    Activity main = People.join("Ann Gardener", "ann");
    Activity cora = People.openFromSearch(main, 0, "cora");
    assertTrue(People.shows(cora, "@cora"));
    View bell = cora.findViewById(R.id.user_header_view_notifications_button);
    // An alpha of 0.5 marks the bell as off. After a tap it turns 1, and a freshly opened profile
    // screen also shows 1, so the subscription outlasts the first screen.
    assertEquals(0.5f, bell.getAlpha(), 0.01f);

    bell.performClick();
    assertTrue(AppHost.runUntil(() -> bell.getAlpha() == 1f, 5000));
    Activity again = People.openLink("http://localhost/users/cora");
    assertTrue(People.shows(again, "@cora"));
    View savedBell = again.findViewById(R.id.user_header_view_notifications_button);
    assertEquals(1f, savedBell.getAlpha(), 0.01f);

    savedBell.performClick();
    assertTrue(AppHost.runUntil(() -> savedBell.getAlpha() == 0.5f, 5000));
  }

  @Test
  @Config(qualifiers = "w320dp-h200dp")
  public void theFollowerCountOpensTheFollowersPageByPageAndTheFollowingCountTheFollowed() throws Exception {
    // With a page size of 3 and four followers, the list first holds 3 rows, and scrolling 500 px
    // loads the second page with the fourth row.
    server.setPageSize(3);
    People.logOut(People.join("Cora Planter", "cora"));
    // Each fan joins, follows cora from her profile, waits until the header reports following,
    // then logs out so the next fan can join.
    for (String name : new String[] {"bea", "dan", "eve", "fay"}) {
      Activity main = People.join(name + " Fan", name);
      Activity cora = People.openLink("http://localhost/users/cora");
      assertTrue(People.shows(cora, "Follow"));
      People.click(cora, R.id.action_toggle);
      assertTrue(AppHost.runUntil(() -> People.header(cora).getUser().isFollowing(), 5000));
      People.logOut(main);
    }
    Activity main = AppHost.signIn("cora", "secret12");
    People.click(main, R.id.user);
    assertTrue(People.shows(main, "0 following · 4 followers"));

    // tapText taps the part of the count label carrying the given words: "4 followers" opens the
    // followers list, and later "1 following" opens the followed list.
    People.tapText((TextView) People.page(main, UserFragment.class).findViewById(R.id.user_header_view_follow_count), "4 followers");
    Activity followers = AppHost.launch(AppHost.nextStarted(5000));
    assertTrue(People.shows(followers, "Followers"));
    RecyclerView list = followers.findViewById(R.id.recycler_view);
    assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 3, 5000));
    list.scrollBy(0, 500);
    assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 4, 5000));
    list.scrollBy(0, 500);
    assertTrue(AppHost.runUntil(() -> People.texts(list).containsAll(Arrays.asList("@eve", "@fay")), 8000));

    People.rowWith(list, "@eve").findViewById(R.id.name).performClick();
    Activity eve = AppHost.launch(AppHost.nextStarted(5000));
    // Eve follows only cora and no one follows her, so her header reads 1 following · 0 followers.
    assertTrue(People.shows(eve, "1 following · 0 followers"));
    People.tapText((TextView) eve.findViewById(R.id.user_header_view_follow_count), "1 following");
    Activity following = AppHost.launch(AppHost.nextStarted(5000));
    assertTrue(People.shows(following, "Following"));
    assertTrue(People.shows(following, "@cora"));
  }
}
