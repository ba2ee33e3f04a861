package com.pelbetra.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbetra.base.activities.TermsActivity;
import com.pelbetra.base.fragments.DiscoverContentFragment;
import com.pelbetra.base.fragments.DiscoverFragment;
import com.pelbetra.base.fragments.TagSearchFragment;
import com.pelbetra.base.fragments.UserSearchFragment;

import java.util.ArrayList;
import java.util.List;

/** Test helpers that work the app's screens as a user does: compose, discover, links, lists. */
final class Screens {
  private Screens() {
  }

  /** Signs in on the welcome screen and accepts the community's terms that the main screen then shows. */
  static Activity signIn(String login, String password) throws Exception {
    Activity main = AppHost.signIn(login, password);
    Intent next = AppHost.nextStarted(3000);
    if (next == null || !next.getComponent().getClassName().equals(TermsActivity.class.getName())) {
      throw new AssertionError("no terms after signing in: " + next);
    }
    Activity terms = AppHost.launch(next);
    AppHost.runUntil(() -> terms.findViewById(R.id.accept).isEnabled(), 5000);
    terms.findViewById(R.id.accept).performClick();
    AppHost.runUntil(terms::isFinishing, 2000);
    return main;
  }

  /** Writes a text post on the compose screen, opened from the main screen's create button. */
  static void post(Activity main, String title, String body) throws Exception {
    Activity create = openCompose(main);
    ((TextView) create.findViewById(R.id.title)).setText(title);
    ((TextView) create.findViewById(R.id.body)).setText(body);
    shadowOf(create).clickMenuItem(R.id.post);
    if (!AppHost.runUntil(create::isFinishing, 10000)) {
      throw new AssertionError("the post was not sent: " + body);
    }
  }

  /** Opens the compose screen for a text post from the main screen's create bar. */
  static Activity openCompose(Activity main) throws Exception {
    main.findViewById(R.id.create).performClick();
    AppHost.advance(1000);
    main.findViewById(R.id.text).performClick();
    return AppHost.launch(AppHost.nextStarted(5000));
  }

  /** Shows the discover tab of the main screen and returns its fragment. */
  static DiscoverFragment openDiscover(Activity main) {
    main.findViewById(R.id.discover).performClick();
    AppHost.advance(500);
    for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (f instanceof DiscoverFragment) {
        return (DiscoverFragment) f;
      }
    }
    throw new AssertionError("no discover fragment");
  }

  /** The card grid of one discover tab. */
  static RecyclerView discoverGrid(DiscoverFragment discover, Class<? extends DiscoverContentFragment> tab) {
    for (Fragment f : discover.getChildFragmentManager().getFragments()) {
      if (f.getClass() == tab) {
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
      }
    }
    throw new AssertionError("no discover tab " + tab.getSimpleName());
  }

  /** Opens the search screen from the discover tab's search box. */
  static Activity openSearch(Activity main) throws Exception {
    openDiscover(main).getView().findViewById(R.id.search).performClick();
    return AppHost.launch(AppHost.nextStarted(5000));
  }

  /** Taps a tab of the search screen (0 users, 1 verified users, 2 tags) and returns its result list. */
  static RecyclerView searchTab(Activity search, int tab) {
    // What tapping the tab does.
    ((TabLayout) search.findViewById(R.id.tabs)).getTabAt(tab).select();
    AppHost.advance(100);
    for (Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
      boolean users = f instanceof UserSearchFragment
          && f.getArguments().getInt(UserSearchFragment.EXTRA_SEARCH_TYPE) == tab;
      if (users || (f instanceof TagSearchFragment && tab == 2)) {
        return (RecyclerView) f.getView();
      }
    }
    throw new AssertionError("no search tab " + tab);
  }

  /** Taps the link (a #tag, @mention or address) with the given text in the first shown text that has it. */
  static void clickLink(Activity activity, String link) {
    TextView view = findLink(activity.getWindow().getDecorView(), link);
    if (view == null) {
      throw new AssertionError("no link " + link);
    }
    linkSpans(view, link)[0].onClick(view);
  }

  /**
   * What each item of a list shows (its texts joined by " | "), scrolling through it as a user
   * would.
   */
  static List<String> items(RecyclerView list) {
    List<String> items = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      list.scrollToPosition(i);
      AppHost.advance(100);
      RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
      items.add(holder == null ? "?" : String.join(" | ", texts(holder.itemView)));
    }
    return items;
  }

  /** The non-empty texts of the shown views under the given view, in layout order. */
  static List<String> texts(View root) {
    List<String> texts = new ArrayList<>();
    collect(root, texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) {
        texts.add(text.toString().trim());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }

  private static TextView findLink(View view, String link) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && linkSpans((TextView) view, link).length > 0) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = findLink(((ViewGroup) view).getChildAt(i), link);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static ClickableSpan[] linkSpans(TextView view, String link) {
    CharSequence text = view.getText();
    int at = text.toString().indexOf(link);
    if (!(text instanceof Spanned) || at < 0) {
      return new ClickableSpan[0];
    }
    return ((Spanned) text).getSpans(at, at + link.length(), ClickableSpan.class);
  }
}
