/*
 * Checks that each tip appears once and does not come back after it is closed: on the main screen
 * after five seconds, in the slide menu when it opens, and on another member's profile. The tip
 * helper searches the window's view tree for the tip's exact text and returns that view's
 * grandparent as the overlay. The close helper taps the overlay and requires it to be detached at
 * once. Later checks search the same tree for the text and require it to be absent.
 */
package com.pelbetra.base;

import static com.pelbetra.base.Steps.click;
import static com.pelbetra.base.Steps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbetra.base.activities.UserActivity;
import com.pelbetra.base.views.DiscoverUserCardViewHolder;

import org.junit.Test;

public class TipsTest extends AppTestCase {
  /**
   * withText matches these texts whole, so a change of wording in the app makes every lookup fail.
   */
  private static final String CREATE = "Tap here to share text, a photo or a video with the community.";
  private static final String INVITE = "Tap here to invite your friends to the community.";
  private static final String NOTIFY = "Tap here to be notified whenever this person posts.";

  @Test
  public void theMainScreenShowsItsTipOnceAfterFiveSeconds() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // The main tip is expected five seconds after the screen opens, so the clock moves on 5000 ms
    // before looking.
    AppHost.advance(5000);
    close(tip(main, CREATE));

    // A fresh launch, given the same 5000 ms, must show no main tip once it has been closed.
    Activity again = AppHost.startFromLauncher();
    AppHost.advance(5000);
    assertNull(Steps.withText(again.getWindow().getDecorView(), CREATE));
  }

  @Test
  public void theMainScreenShowsNoProfileTipOverTheFeed() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // Two clicks on create, then the same wait as the main tip plus 1000 ms of pending work; the
    // notify tip must not appear anywhere in the window.
    click(main.findViewById(R.id.create));
    click(main.findViewById(R.id.create));
    AppHost.advance(5000);
    AppHost.runUntil(() -> false, 1000);
    assertNull(Steps.withText(main.getWindow().getDecorView(), NOTIFY));
  }

  @Test
  public void theSlideMenuShowsItsTipOnceWhenOpened() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    close(tip(main, INVITE));

    // Closing and reopening the drawer without animation must not bring the invite tip back.
    drawer.closeDrawer(GravityCompat.START, false);
    drawer.openDrawer(GravityCompat.START, false);
    AppHost.runUntil(() -> false, 500);
    assertNull(Steps.withText(main.getWindow().getDecorView(), INVITE));
  }

  @Test
  public void theNotificationTipShowsOnceOnAnotherMembersProfile() throws Exception {
    // A new member is joined so that @gardenclub is someone else's profile.
    Activity main = AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    click(main.findViewById(R.id.discover));
    Activity profile = openProfileFromDiscover(main, "@gardenclub");
    close(tip(profile, NOTIFY));
    // Finishing the profile leaves main in front, whose Discover list opens the same profile
    // again.
    profile.finish();

    Activity again = openProfileFromDiscover(main, "@gardenclub");
    AppHost.runUntil(() -> false, 1000);
    assertNull(Steps.withText(again.getWindow().getDecorView(), NOTIFY));
  }

  /** The overlay showing the tip with this text; waits for it without moving the clock on. */
  private static View tip(Activity activity, String text) {
    View decor = activity.getWindow().getDecorView();
    AppHost.runUntil(() -> Steps.withText(decor, text) != null, 5000);
    View found = Steps.withText(decor, text);
    assertNotNull("no tip " + text, found);
    // The overlay is two levels above the tip's text view, and close checks that this is the view
    // removed.
    return (View) found.getParent().getParent();
  }

  /** Taps the tip's overlay, which closes it. */
  private static void close(View overlay) {
    overlay.performClick();
    // The overlay must lose its parent right after the click, without any clock advance.
    assertNull(overlay.getParent());
  }

  /** Taps the member's card on the Discover tab; returns their profile. */
  private static Activity openProfileFromDiscover(Activity main, String username) throws Exception {
    View decor = main.getWindow().getDecorView();
    // Waits up to 10000 ms for the card to be laid out in the Discover list.
    AppHost.runUntil(() -> userCard(decor, username) != null, 10000);
    // The card is looked up again because the wait keeps no result; if it never appeared, the null
    // makes the click throw.
    userCard(decor, username).performClick();
    Activity profile = next();
    assertEquals(UserActivity.class, profile.getClass());
    return profile;
  }

  private static View userCard(View root, String username) {
    if (root instanceof RecyclerView) {
      RecyclerView list = (RecyclerView) root;
      for (int i = 0; i < list.getChildCount(); i++) {
        View card = list.getChildAt(i);
        // Only a row held by a DiscoverUserCardViewHolder that has a text view showing exactly the
        // username counts; other rows in the list are skipped.
        if (list.getChildViewHolder(card) instanceof DiscoverUserCardViewHolder && Steps.withText(card, username) != null) {
          return card;
        }
      }
    } else if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View card = userCard(((ViewGroup) root).getChildAt(i), username);
        if (card != null) {
          return card;
        }
      }
    }
    // Null when no matching card is found under root.
    return null;
  }
}
