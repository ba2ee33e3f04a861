/*
 * Tests user profiles through the People steps: opening one from search, from a link and from a
 * mention, your own profile page inside the main screen, zooming the photo, reporting a post, and
 * the social menu with its link and block items. Tests that call People.join sign up Ann on the
 * welcome screen first; the rest sign in as the team account. Several tests change the team's data
 * on the server (bio mentions, a Twitter handle, a block), and later steps in the same test rely
 * on those changes.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.activities.EditPostActivity;
import com.pelbetra.base.fragments.FeedFragment;
import com.pelbetra.base.fragments.UserFragment;
import com.pelbetra.base.views.UserIconAnimationView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestCase {
  /**
   * The team's welcome post text, which appears on its profile's posts tab.
   */
  private static final String WELCOME = "Welcome to the Neighbourhood Garden Club!";
  private static final String TEAM_BIO = "The volunteers who run the Neighbourhood Garden Club.";

  @Test
  public void aUsersNameOpensTheirProfileWithHeaderGroupsAndTabs() throws Exception {
    Activity main = People.join("Ann Gardener", "ann");

    // Tab 1 is the verified tab of the search screen.
    Activity profile = People.openFromSearch(main, 1, "gardenclub");

    assertTrue(People.shows(profile, WELCOME));
    // All texts must show together in one poll, checked again until they do or 8 s pass.
    assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(profile).containsAll(Arrays.asList("Garden Club Team",
        "@gardenclub", "Follow", "Club Team", "Posts", "Activity", "Bio", TEAM_BIO)), 8000));
  }

  @Test
  public void aProfileShowsTheUserItsLinkOrMentionNamesAndOnlyThatUsersUpdates() throws Exception {
    Activity main = People.join("Ann Gardener", "ann");
    // The link form a browser hands over opens the profile screen directly.
    Activity linked = People.openLink("http://localhost/users/gardenclub");
    assertTrue(People.shows(linked, "Garden Club Team"));
    assertTrue(People.shows(linked, TEAM_BIO));

    People.click(main, R.id.user);
    People.click(main, R.id.action_toggle);
    Activity edit = AppHost.launch(AppHost.nextStarted(5000));
    // Tapping the bio field opens a text dialog that People.enter fills and confirms.
    People.click(edit, R.id.edit_profile_biography);
    People.enter("Friend of @gardenclub.");
    assertTrue(People.shows(main, "Friend of @gardenclub."));
    // The team profile opened earlier keeps its own bio; Ann's edit shows only on her profile.
    assertTrue(AppHost.visibleTexts(linked).contains(TEAM_BIO));
    assertFalse(AppHost.visibleTexts(linked).contains("Friend of @gardenclub."));

    // The mention in Ann's bio is a clickable span that opens the mentioned profile.
    People.tapText((TextView) main.findViewById(R.id.fragment_user_biography_text), "@gardenclub");
    Activity mentioned = AppHost.launch(AppHost.nextStarted(5000));
    assertTrue(People.shows(mentioned, "Garden Club Team"));

    // A link with no username is refused with a toast and the screen closes.
    Activity refused = People.openLink("http://localhost/users/");
    assertTrue(ShadowToast.showedToast("This user could not be found."));
    assertTrue(refused.isFinishing());
  }

  @Test
  public void yourProfileFromTheSlideMenuListsYourPostsWithEditAndDelete() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");

    People.openMenu(main);
    People.click(main, R.id.btn_profile);
    // The profile button switches the main screen's pager to index 3.
    assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    View own = People.page(main, UserFragment.class);
    assertTrue(People.shows(main, WELCOME));
    assertTrue(AppHost.runUntil(() -> People.texts(own).contains("Edit profile"), 8000));

    // The first post card on the page is the welcome post.
    own.findViewById(R.id.view_post_action_menu).performClick();
    assertEquals(Arrays.asList("Delete", "Edit", "Report"), People.menu());
    People.choose("Edit");
    // Only the intent is checked; the edit screen is not launched.
    Intent edit = AppHost.nextStarted(2000);
    assertEquals(EditPostActivity.class.getName(), edit.getComponent().getClassName());

    own.findViewById(R.id.view_post_action_menu).performClick();
    People.choose("Delete");
    View posts = own.findViewById(R.id.fragment_user_posts_recycler);
    // Delete removes the welcome post from the page's posts list.
    assertTrue(AppHost.runUntil(() -> !People.texts(posts).contains(WELCOME), 5000));
  }

  @Test
  public void tappingTheProfilePhotoZoomsItUntilTheZoomIsTapped() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    People.click(main, R.id.user);

    People.page(main, UserFragment.class).findViewById(R.id.user_header_view_icon).performClick();
    View zoom = zoom(main);
    assertTrue(zoom != null && zoom.isShown());

    zoom.findViewById(R.id.dimmer).performClick();
    // Time is advanced so the closing animation ends and the zoom view is removed.
    AppHost.advance(2000);
    assertNull(zoom(main));
  }

  @Test
  public void reportOnAProfilesPostReportsItWithoutLikingItAlsoAfterARefresh() throws Exception {
    Activity main = People.join("Ann Gardener", "ann");
    Activity profile = People.openFromSearch(main, 1, "gardenclub");
    assertTrue(People.shows(profile, WELCOME));
    // Pulls first so the report is tried on the list the refresh reloads.
    People.pullToRefresh(profile.findViewById(R.id.fragment_user_posts_swipe_refresh));
    assertTrue(People.shows(profile, WELCOME));

    People.click(profile, R.id.view_post_action_menu);
    People.choose("Report");

    // The menu is opened again on each try until Report is gone from it, which marks the post as
    // reported.
    assertTrue(AppHost.runUntil(() -> {
      People.click(profile, R.id.view_post_action_menu);
      return !People.menu().contains("Report");
    }, 5000));
    // Reporting does not count as a like.
    assertEquals("0", ((TextView) profile.findViewById(R.id.view_like_icon_likes_count)).getText().toString());
  }

  @Test
  public void socialLinksOpenTheUsersPagesAndABlockedUsersPostsLeaveTheFeed() throws Exception {
    Activity team = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    People.click(team, R.id.user);
    People.click(team, R.id.action_toggle);
    Activity edit = AppHost.launch(AppHost.nextStarted(5000));
    People.click(edit, R.id.edit_profile_twitter);
    // Sets the team's Twitter handle, then logs out so Ann can join.
    People.enter("gardenclub_tw");
    People.logOut(team);

    Activity main = People.join("Ann Gardener", "ann");
    Activity profile = People.openFromSearch(main, 1, "gardenclub");
    People.click(profile, R.id.action_toggle);
    // The header's user turns to following once the follow call returns.
    assertTrue(AppHost.runUntil(() -> People.header(profile).getUser().isFollowing(), 5000));
    View feed = People.page(main, FeedFragment.class);
    People.pullToRefresh(feed.findViewById(R.id.fragment_feed_swipe_refresh));
    // After the follow, the feed's refresh brings in the team's welcome post.
    assertTrue(AppHost.runUntil(() -> People.texts(feed).contains(WELCOME), 5000));

    People.click(profile, R.id.user_header_view_social);
    assertEquals(Arrays.asList("Twitter", "Block", "Cancel"), People.menu());
    People.choose("Twitter");
    // The started intent carries the page address built from the handle.
    assertEquals("http://twitter.com/gardenclub_tw", AppHost.nextStarted(2000).getStringExtra("url"));

    People.click(profile, R.id.user_header_view_social);
    People.choose("Block");
    assertTrue(AppHost.runUntil(() -> People.header(profile).getUser().isBlocked(), 5000));
    SwipeRefreshLayout pull = feed.findViewById(R.id.fragment_feed_swipe_refresh);
    People.pullToRefresh(pull);
    // Waits for the refresh to end before checking the blocked user's post has left the feed.
    assertTrue(AppHost.runUntil(() -> !pull.isRefreshing(), 5000));
    assertFalse(People.texts(feed).contains(WELCOME));

    People.click(profile, R.id.user_header_view_social);
    // While blocked, the menu offers Unblock in place of Block.
    People.choose("Unblock");
    assertTrue(AppHost.runUntil(() -> !People.header(profile).getUser().isBlocked(), 5000));
    People.click(profile, R.id.user_header_view_social);
    assertEquals(Arrays.asList("Twitter", "Block", "Cancel"), People.menu());
  }

  /**
   * Returns the first UserIconAnimationView in the window, or null when the zoom is not shown.
   */
  private static View zoom(Activity activity) {
    for (View v : People.views(activity.getWindow().getDecorView())) {
      if (v instanceof UserIconAnimationView) {
        return v;
      }
    }
    return null;
  }
}
