package com.pelbetra.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelbetra.base.adapters.UserSearchAdapter;
import com.pelbetra.base.views.UserHeaderView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Steps of the profile tests, each done on the app's own screens. */
final class People {
  private People() {
  }

  /** Joins a member with e-mail on the welcome screen and returns the main screen. */
  static Activity join(String name, String username) throws Exception {
    return AppHost.joinWithEmail(name, username + "@example.org", username, "secret12", "30");
  }

  /** Slides the main screen's menu open. */
  static void openMenu(Activity main) {
    ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    AppHost.runUntil(() -> false, 300);
  }

  /** Logs out from the main screen's slide menu. */
  static void logOut(Activity main) {
    openMenu(main);
    click(main, R.id.log_out);
    AppHost.runUntil(() -> AppHost.app().getPreferences().getAccessToken().isEmpty(), 5000);
    AppHost.nextStarted(1000);
  }

  /** Taps a user's row on the search screen and returns their profile. */
  static Activity openFromSearch(Activity main, int tab, String username) throws Exception {
    search(main, tab, username).findViewById(R.id.user_view).performClick();
    return AppHost.launch(AppHost.nextStarted(5000));
  }

  /** Searches for a user (slide menu search; tab 0 members, 1 verified) and returns their result row. */
  static View search(Activity main, int tab, String username) throws Exception {
    openMenu(main);
    click(main, R.id.btn_search);
    Activity search = AppHost.launch(AppHost.nextStarted(5000));
    ((ViewPager) search.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
    ((TextView) search.findViewById(R.id.search_text)).setText(username);
    View[] row = new View[1];
    if (!AppHost.runUntil(() -> (row[0] = searchRow(search, username)) != null, 10000)) {
      throw new AssertionError("@" + username + " not found");
    }
    return row[0];
  }

  /** The search result row of the user, once shown. */
  static View searchRow(Activity search, String username) {
    for (View v : views(search.getWindow().getDecorView())) {
      if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof UserSearchAdapter
          && rowWith((RecyclerView) v, "@" + username) != null) {
        return rowWith((RecyclerView) v, "@" + username);
      }
    }
    return null;
  }

  /** The shown row of the list that has the text; null when none has. */
  static View rowWith(RecyclerView list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      if (texts(list.getChildAt(i)).contains(text)) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  /** Opens a link such as http://localhost/users/ann, as a browser hands it to the app. */
  static Activity openLink(String url) throws Exception {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    view.setComponent(view.resolveActivity(AppHost.app().getPackageManager()));
    return AppHost.launch(view);
  }

  /** Waits until the screen shows the text; true when it does. */
  static boolean shows(Activity activity, String text) {
    return AppHost.runUntil(() -> AppHost.visibleTexts(activity).contains(text), 8000);
  }

  /** Clicks a view of the screen (the first with the id that is shown, once shown) and lets the app work. */
  static void click(Activity activity, int id) {
    View[] shown = new View[1];
    AppHost.runUntil(() -> {
      for (View v : views(activity.getWindow().getDecorView())) {
        if (v.getId() == id && v.isShown()) {
          shown[0] = v;
          return true;
        }
      }
      return false;
    }, 8000);
    if (shown[0] == null) {
      throw new AssertionError("no view shown with id " + activity.getResources().getResourceEntryName(id));
    }
    shown[0].performClick();
    AppHost.runUntil(() -> false, 500);
  }

  /** Taps the clickable part of a text view that covers the given words. */
  static void tapText(TextView view, String words) {
    Spanned text = (Spanned) view.getText();
    int at = text.toString().indexOf(words);
    for (ClickableSpan span : text.getSpans(at, at + words.length(), ClickableSpan.class)) {
      span.onClick(view);
      return;
    }
    throw new AssertionError("nothing to tap at '" + words + "' in '" + text + "'");
  }

  /** Pulls the list in the view down and lets go, as a user asks for a refresh. */
  static void pullToRefresh(View pullable) {
    long now = SystemClock.uptimeMillis();
    float x = pullable.getWidth() / 2f;
    float[] ys = {20, 40, 120, 240, 400};
    pullable.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, ys[0], 0));
    for (float y : ys) {
      pullable.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
    }
    pullable.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    // The spinner then slides into place, an animation that runs as the screen is drawn (which
    // this host doesn't do); its end, which starts the refresh, is played here.
    ViewGroup layout = (ViewGroup) pullable;
    for (int i = 0; i < layout.getChildCount(); i++) {
      View child = layout.getChildAt(i);
      if (child.getAnimation() != null) {
        try {
          Method end = View.class.getDeclaredMethod("onAnimationEnd");
          end.setAccessible(true);
          end.invoke(child);
        } catch (ReflectiveOperationException e) {
          throw new AssertionError(e);
        }
      }
    }
    AppHost.runUntil(() -> false, 300);
  }

  /** The titles of the popup menu shown last. */
  static List<String> menu() {
    List<String> titles = new ArrayList<>();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    for (int i = 0; i < popup.getMenu().size(); i++) {
      titles.add(popup.getMenu().getItem(i).getTitle().toString());
    }
    return titles;
  }

  /** Chooses an item of the popup menu shown last. */
  static void choose(String title) {
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    for (int i = 0; i < popup.getMenu().size(); i++) {
      MenuItem item = popup.getMenu().getItem(i);
      if (item.getTitle().toString().equals(title)) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        AppHost.runUntil(() -> false, 500);
        return;
      }
    }
    throw new AssertionError("no menu item " + title + " in " + menu());
  }

  /** Types into the text dialog shown last and presses OK. */
  static void enter(String text) {
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    ((TextView) dialog.findViewById(R.id.edit_text)).setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHost.runUntil(() -> false, 500);
  }

  /** The header of the profile the screen shows. */
  static UserHeaderView header(Activity profile) {
    for (View v : views(profile.getWindow().getDecorView())) {
      if (v instanceof UserHeaderView) {
        return (UserHeaderView) v;
      }
    }
    throw new AssertionError("no profile header");
  }

  /** The view of the main screen's page of the type. */
  static View page(Activity main, Class<? extends Fragment> type) {
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f.getView();
      }
    }
    throw new AssertionError("no page " + type.getSimpleName());
  }

  /** The view and all views under it. */
  static List<View> views(View root) {
    List<View> all = new ArrayList<>();
    all.add(root);
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        all.addAll(views(((ViewGroup) root).getChildAt(i)));
      }
    }
    return all;
  }

  /** The texts of the text views under the view. */
  static List<String> texts(View root) {
    List<String> texts = new ArrayList<>();
    for (View v : views(root)) {
      if (v instanceof TextView) {
        texts.add(((TextView) v).getText().toString());
      }
    }
    return texts;
  }
}
