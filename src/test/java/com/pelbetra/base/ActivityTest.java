/*
 * Drives the activity tab under Robolectric: other users act through OtherUser, then the app is
 * opened and each test reads the tab's rows from each attached child's description text and checks
 * the unread count in the title. Helpers pick popup menu entries through the shadow's listener or
 * fake a left swipe from raw touch events. Only rows the RecyclerView has laid out are read, which
 * is why two tests ask for a tall screen.
 */
package com.pelbetra.base;

import static com.pelbetra.base.Steps.click;
import static com.pelbetra.base.Steps.next;
import static com.pelbetra.base.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelbetra.base.activities.PostsActivity;
import com.pelbetra.base.activities.UserActivity;
import com.pelbetra.base.fragments.ActivityFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

public class ActivityTest extends AppTestCase {
  /** A tall screen, so that every row of a short list is laid out. */
  private static final String TALL = "h1600dp";

  /**
   * Bob then Ann like the club's welcome post and follow the club, so each pair collapses into one
   * row that names the later actor, Ann, and counts Bob as one other.
   */
  @Test
  @Config(qualifiers = TALL)
  public void theActivityTabGroupsWhatOthersDidAndCountsWhatIsUnread() throws Exception {
    Steps.joinAndLogOut("Ann Gardener", "ann");
    Steps.joinAndLogOut("Bob Digger", "bob");
    OtherUser ann = OtherUser.signIn("ann", "secret12");
    OtherUser bob = OtherUser.signIn("bob", "secret12");
    String welcome = ann.latestPostOf("gardenclub");
    bob.like(welcome);
    ann.like(welcome);
    bob.follow("gardenclub");
    ann.follow("gardenclub");
    ann.post(welcome, "Lovely tomatoes!");
    // A post with no parent that mentions the club; its id is kept so the club's comment under it
    // can be found later.
    String thanks = ann.post(null, "Thanks @gardenclub for the seeds");

    View tab = openActivityTab(AppHost.signIn("team@gardenclub.example", "greenthumb1"), 4);
    assertEquals("Activity (4)", title(tab));
    // The post title is cut after 25 characters, "Welcome to the Neighbourh", and "..." is added.
    assertTrue(rows(tab).contains("Ann Gardener and 1 other liked your post \"Welcome to the Neighbourh...\". moments ago"));
    assertTrue(rows(tab).contains("Ann Gardener and 1 other added you. moments ago"));
    assertTrue(rows(tab).contains("Ann Gardener commented on your post \"Welcome to the Neighbourh...\". moments ago"));
    assertTrue(rows(tab).contains("Ann Gardener mentioned you in a post. moments ago"));

    // Answer the mention with a comment, and subscribe to Ann from her profile (her follow row).
    click(row(tab, "mentioned you").findViewById(R.id.action_text));
    // The mention row's action text led to the post screen, where the club's comment is typed and
    // sent.
    Activity post = next();
    assertEquals(PostsActivity.class, post.getClass());
    ((TextView) post.findViewById(R.id.txt_input)).setText("You're welcome, Ann");
    click(post.findViewById(R.id.btn_post));
    click(row(tab, "added you"));
    AppHost.advance(500);
    Activity profile = next();
    assertEquals(UserActivity.class, profile.getClass());
    // The notifications button may be missing or hidden while the profile loads, so the wait
    // checks both before tapping it.
    waitFor(() -> profile.findViewById(R.id.user_header_view_notifications_button) != null
        && profile.findViewById(R.id.user_header_view_notifications_button).isShown());
    click(profile.findViewById(R.id.user_header_view_notifications_button));
    waitFor(() -> profile.findViewById(R.id.user_header_view_notifications_button).getAlpha() == 1f);

    // Ann answers the club's comment: it is the first child of her mention post, found by
    // parent_id.
    ann.post(ann.call("GET", "api/v1/posts?parent_id=" + thanks, null).getAsJsonArray().get(0)
        .getAsJsonObject().get("id").getAsString(), "Glad to help");
    // A fresh post from Ann, whom the club just subscribed to, should add a row of its own.
    ann.post(null, "Harvest day on Sunday");
    View reopened = openActivityTab(AppHost.startFromLauncher(), 6);
    assertTrue(rows(reopened).contains("Ann Gardener replied to your comment on Ann Gardener's post \"You're welcome, Ann\". moments ago"));
    // The subscribed post is the sixth row; the mention and the follow were read when tapped.
    assertEquals(6, rows(reopened).size());
    // 4 unread before, plus 2 new rows, minus 2 tapped rows, gives 4 again.
    assertEquals("Activity (4)", title(reopened));
  }

  @Test
  @Config(qualifiers = TALL)
  public void rowsAreMarkedReadUnreadAndHiddenFromTheirMenuAndBySwiping() throws Exception {
    AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    OtherUser team = OtherUser.signIn("gardenclub", "greenthumb1");
    // One follow and two mentions from the club give Ann three unread rows.
    team.follow("ann");
    team.post(null, "Welcome @ann!");
    team.post(null, "@ann the seed swap is on Saturday");
    View tab = openActivityTab(AppHost.startFromLauncher(), 3);
    assertEquals("Activity (3)", title(tab));

    View follow = row(tab, "added you");
    assertEquals("[Go to profile, Mark read, Delete, Cancel]", menu(follow).toString());
    // Mark read takes the count from 3 to 2, and Mark unread below puts it back to 3.
    choose(follow, "Mark read");
    AppHost.advance(500);
    assertTrue(waitFor(() -> "Activity (2)".equals(title(tab))));
    // A read row keeps the entries of its kind.
    assertEquals("[Go to profile, Mark unread, Delete, Cancel]", menu(row(tab, "added you")).toString());
    choose(row(tab, "added you"), "Mark unread");
    AppHost.advance(500);
    assertTrue(waitFor(() -> "Activity (3)".equals(title(tab))));

    // row returns the first laid-out match, so this deletes one of the two mention rows and the
    // swipe below takes the other.
    choose(row(tab, "mentioned you"), "Delete");
    assertTrue(waitFor(() -> rows(tab).size() == 2 && "Activity (2)".equals(title(tab))));
    swipe(list(tab), row(tab, "mentioned you"));
    assertTrue(waitFor(() -> rows(tab).size() == 1 && "Activity (1)".equals(title(tab))));

    // Hidden rows stay hidden on the server.
    assertEquals(1, rows(openActivityTab(AppHost.startFromLauncher(), 1)).size());
  }

  /**
   * There are 25 mentions but the first load brings 20 rows, so the count reaching 25 after the
   * scroll shows the next page was fetched.
   */
  @Test
  public void scrollingToTheEndLoadsTheNextPage() throws Exception {
    AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    OtherUser team = OtherUser.signIn("gardenclub", "greenthumb1");
    for (int i = 1; i <= 25; i++) {
      team.post(null, "Tip " + i + " for @ann");
    }
    Activity main = AppHost.startFromLauncher();
    click(main.findViewById(R.id.activity));
    RecyclerView list = list(Steps.fragmentView(main, ActivityFragment.class));
    assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20));

    list.scrollBy(0, 100000);
    assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 25));
  }

  /**
   * Waits for exactly the given number of laid-out rows. If that count is never reached, the
   * assertion message lists the rows that were seen.
   */
  private static View openActivityTab(Activity main, int rows) {
    click(main.findViewById(R.id.activity));
    View tab = Steps.fragmentView(main, ActivityFragment.class);
    assertTrue("rows: " + rows(tab), waitFor(() -> rows(tab).size() == rows));
    return tab;
  }

  private static String title(View tab) {
    return ((TextView) tab.findViewById(R.id.title)).getText().toString();
  }

  private static RecyclerView list(View tab) {
    return tab.findViewById(R.id.recycler_view);
  }

  /**
   * Reads the attached children, not the adapter, so rows scrolled off screen are missing; a row
   * without a description TextView throws.
   */
  private static List<String> rows(View tab) {
    RecyclerView list = list(tab);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      texts.add(((TextView) list.getChildAt(i).findViewById(R.id.description)).getText().toString());
    }
    return texts;
  }

  /**
   * Returns the first laid-out row whose description contains the text, and fails with a list of
   * all rows if none does.
   */
  private static View row(View tab, String text) {
    RecyclerView list = list(tab);
    for (int i = 0; i < list.getChildCount(); i++) {
      if (((TextView) list.getChildAt(i).findViewById(R.id.description)).getText().toString().contains(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no row with " + text + " in " + rows(tab));
  }

  /** Opens the row's menu and returns its entries. */
  private static List<String> menu(View row) {
    click(row.findViewById(R.id.action_button));
    // Robolectric records the most recently shown popup, which is the one the click just opened.
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < popup.getMenu().size(); i++) {
      titles.add(popup.getMenu().getItem(i).getTitle().toString());
    }
    return titles;
  }

  /** Opens the row's menu and taps the entry. */
  private static void choose(View row, String title) {
    click(row.findViewById(R.id.action_button));
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    for (int i = 0; i < popup.getMenu().size(); i++) {
      MenuItem item = popup.getMenu().getItem(i);
      if (item.getTitle().toString().equals(title)) {
        // Selection goes through the listener the app set, with no real tap, and the clock then
        // moves on 100 ms. A title not in the menu falls through to the AssertionError.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        AppHost.advance(100);
        return;
      }
    }
    throw new AssertionError("no " + title + " in the menu");
  }

  /** Drags the row to the left across the whole list, as a finger would. */
  private static void swipe(RecyclerView list, View row) {
    long t = SystemClock.uptimeMillis();
    float x = list.getWidth() * 0.9f;
    float y = row.getTop() + row.getHeight() / 2f;
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int i = 1; i <= 10; i++) {
      // Each of ten moves goes 8% of the width left, 10 ms apart. On a 1000 px list the finger
      // goes 900, 820, and so on down to 100 px, where UP lands at 110 ms.
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.08f, y, 0));
    }
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - list.getWidth() * 0.8f, y, 0));
  }
}
