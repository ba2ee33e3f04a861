/*
 * Opens the main screen's slide menu as the seeded user, who has been given one follower, and
 * checks the header and counters it shows. It then clicks each menu entry in turn and checks the
 * intent that entry starts, ending with log-out. The started helper pairs each click with the next
 * started intent, so each assertion reads only what that click launched. A second test recreates a
 * MainActivity built by Robolectric and counts the slide-menu fragments left afterwards.
 */
package com.pelbetra.base;

import static com.pelbetra.base.Steps.click;
import static com.pelbetra.base.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.PrivacyPolicyActivity;
import com.pelbetra.base.activities.SearchActivity;
import com.pelbetra.base.activities.TermsActivity;
import com.pelbetra.base.activities.WelcomeActivity;
import com.pelbetra.base.fragments.SlideMenuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SlideMenuTest extends AppTestCase {
  @Test
  public void theSlideMenuShowsTheUserAndLeadsEverywhere() throws Exception {
    // Another member joins and logs out, then follows the seeded account from outside the app, so
    // the menu has one follower to show.
    Steps.joinAndLogOut("Ann Gardener", "ann");
    OtherUser.signIn("ann", "secret12").follow("gardenclub");
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    View menu = Steps.fragmentView(main, SlideMenuFragment.class);
    TextView added = menu.findViewById(R.id.stats_added);
    // The counter is polled with waitFor, which moves the clock on in 50 ms steps for up to 10 s;
    // the view with id stats_added carries the follower text.
    assertTrue(waitFor(() -> added.getText().toString().equals("  Followers: 1")));
    assertEquals("Garden Club Team\u2605", text(menu, R.id.name));
    assertEquals("@gardenclub", text(menu, R.id.username));
    assertEquals("  Notifying: 0", text(menu, R.id.stats_notifying));
    assertTrue(menu.findViewById(R.id.stats_notifying).isShown());

    click(menu.findViewById(R.id.btn_profile));
    // The profile button moves the main screen's pager to index 3 rather than starting an
    // activity.
    assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    assertEquals(SearchActivity.class.getName(), started(menu, R.id.btn_search).getComponent().getClassName());
    Intent terms = started(menu, R.id.terms_of_service);
    assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
    // The default of false in this lookup makes a missing READ_ONLY extra fail the check.
    assertTrue(terms.getBooleanExtra("READ_ONLY", false));
    assertEquals(PrivacyPolicyActivity.class.getName(), started(menu, R.id.privacy_policy).getComponent().getClassName());
    assertEquals("http://help.example", started(menu, R.id.help_center).getStringExtra("url"));

    Intent share = started(menu, R.id.btn_invite);
    // The invite entry wraps its share intent in a chooser; the text inside is built from the
    // server's base URL plus the invite path and username.
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    Intent invite = share.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Join me (@gardenclub) in the Neighbourhood Garden Club community: " + server.baseUrl() + "invite/gardenclub",
        invite.getStringExtra(Intent.EXTRA_TEXT));

    // Log-out is clicked last because it ends the signed-in state that the earlier clicks need.
    Intent welcome = started(menu, R.id.log_out);
    assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
    assertEquals("", AppHost.app().getPreferences().getAccessToken());
    assertNull(AppHost.app().getPreferences().getCurrentUser());
  }

  @Test
  public void turningTheMainScreenKeepsOneSlideMenu() throws Exception {
    Activity signedIn = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    // Builds a second MainActivity from the signed-in activity's intent and drives it through
    // setup, so its controller can recreate it.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, signedIn.getIntent()).setup();
    main.recreate();
    // The condition never holds, so this only runs pending work for 500 ms before the fragments
    // are counted.
    AppHost.runUntil(() -> false, 500);
    long menus = main.get().getSupportFragmentManager().getFragments().stream()
        .filter(fragment -> fragment instanceof SlideMenuFragment).count();
    // Exactly one SlideMenuFragment must remain after the recreate; a count of two would mean a
    // new menu was added beside the restored one.
    assertEquals(1, menus);
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** Clicks a menu button; returns the intent of what it started. */
  private static Intent started(View menu, int button) {
    click(menu.findViewById(button));
    // Waits up to 2000 ms; the message names the case where the click started nothing.
    Intent intent = AppHost.nextStarted(2000);
    assertTrue("nothing started", intent != null);
    return intent;
  }
}
