package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbetra.base.activities.CreateActivity;
import com.pelbetra.base.activities.HashtagActivity;
import com.pelbetra.base.fragments.FeedFragment;
import com.pelbetra.base.views.LinkedTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CreatePostTest extends AppTestCase {
  /** Opens the create bar on Main and presses one of its buttons; returns the screen it starts. */
  static Activity openCreate(Activity main, int button) throws Exception {
    main.findViewById(R.id.create).performClick();
    AppHost.advance(1000);
    main.findViewById(button).performClick();
    Intent create = AppHost.nextStarted(5000);
    assertEquals(CreateActivity.class.getName(), create.getComponent().getClassName());
    return AppHost.launch(create);
  }

  /** Types the text into the field, then picks the first autocomplete suggestion the server gives. */
  static void typeAndPick(Activity create, int field, String text, int row) {
    TextView view = (TextView) create.findViewById(field);
    view.requestFocus();
    view.setText(view.getText() + text);
    RecyclerView list = (RecyclerView) create.findViewById(R.id.recycler_view);
    assertTrue(AppHost.runUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0
        && list.getChildAt(0).findViewById(row) != null, 5000));
    list.getChildAt(0).findViewById(row).performClick();
    AppHost.advance(100);
  }

  /** Publishes with the menu's post item; the result the screen sets goes back to Main. */
  static void post(Activity main, Activity create) {
    shadowOf(create).clickMenuItem(R.id.post);
    assertTrue(AppHost.runUntil(create::isFinishing, 10000));
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
        shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
  }

  @Test
  public void aTextPostWithMentionAndHashtagAppearsInTheFeedAndOnTheHashtag() throws Exception {
    Activity main = AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    Activity create = openCreate(main, R.id.text);

    ((TextView) create.findViewById(R.id.title)).setText("First tomatoes");
    typeAndPick(create, R.id.body, "Ripe today #wel", R.id.hashtag);
    typeAndPick(create, R.id.body, "thanks @garden", R.id.user_view);
    assertEquals("Ripe today #welcome thanks @gardenclub ", ((TextView) create.findViewById(R.id.body)).getText().toString());
    post(main, create);

    assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    assertTrue(AppHost.runUntil(() -> feedTexts(main).contains("First tomatoes"), 5000));
    LinkedTextView body = findText(feed(main).getView(), "Ripe today #welcome thanks @gardenclub");
    Spanned spanned = (Spanned) body.getText();
    int at = spanned.toString().indexOf("#welcome");
    spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(body);
    Intent hashtag = AppHost.nextStarted(5000);
    assertEquals(HashtagActivity.class.getName(), hashtag.getComponent().getClassName());
    Activity tagPage = AppHost.launch(hashtag);
    assertTrue(AppHost.runUntil(() -> AppHost.visibleTexts(tagPage).contains("First tomatoes"), 5000));
  }

  static FeedFragment feed(Activity main) {
    for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
      if (fragment instanceof FeedFragment) {
        return (FeedFragment) fragment;
      }
    }
    throw new AssertionError("no feed");
  }

  /** The texts of the feed page's cards. */
  static List<String> feedTexts(Activity main) {
    List<String> texts = new ArrayList<>();
    collect(feed(main).getView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    if (view instanceof TextView) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  static LinkedTextView findText(View view, String text) {
    if (view instanceof LinkedTextView && ((TextView) view).getText().toString().trim().equals(text)) {
      return (LinkedTextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        LinkedTextView found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
