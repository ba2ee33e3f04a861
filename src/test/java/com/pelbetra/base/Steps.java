package com.pelbetra.base;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Steps through the app's screens that several tests share. */
public final class Steps {
  private Steps() {
  }

  /** Runs the looper, moving its clock on, until the condition holds; false after 10 s. */
  public static boolean waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      AppHost.advance(50);
      if (AppHost.runUntil(condition, 50)) {
        return true;
      }
    }
    return false;
  }

  /** Clicks a view, then lets the click's work and ButterKnife's debounce run. */
  public static void click(View view) {
    view.performClick();
    AppHost.advance(100);
  }

  /** Launches the activity the app starts next, failing when it starts none. */
  public static Activity next() throws Exception {
    Intent intent = AppHost.nextStarted(5000);
    assertNotNull("the app started no activity", intent);
    return AppHost.launch(intent);
  }

  /** Joins as a new member through the welcome screens, then logs out from the slide menu. */
  public static void joinAndLogOut(String name, String username) throws Exception {
    Activity main = AppHost.joinWithEmail(name, username + "@example.org", username, "secret12", "30");
    logOut(main);
  }

  /** Logs out from the slide menu; returns the welcome screen. */
  public static Activity logOut(Activity main) throws Exception {
    click(main.findViewById(R.id.log_out));
    return next();
  }

  /** The view of the first fragment of the given type the activity holds. */
  public static View fragmentView(Activity activity, Class<? extends Fragment> type) {
    for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        return f.getView();
      }
    }
    throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
  }

  /** The row of a list (the child of its RecyclerView) that holds this view. */
  public static View rowOf(View view) {
    while (!(view.getParent() instanceof RecyclerView)) {
      view = (View) view.getParent();
    }
    return view;
  }

  /** The first view under root showing exactly this text. */
  public static View withText(View root, String text) {
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        View found = withText(((ViewGroup) root).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
