/*
 * Drives the mention and hashtag autocomplete through the app's screens against the test server.
 * Text is put into a field, and the looper runs until the suggestion list shows the expected rows.
 * The first row is then tapped, and the field is checked for the completed token followed by a
 * trailing space.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AutocompleteTest extends AppTestCase {

  @Test
  public void theComposeFieldCompletesMentionsAndHashtags() throws Exception {
    Activity compose = Screens.openCompose(
        AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30"));
    TextView body = (TextView) compose.findViewById(R.id.body);
    RecyclerView suggestions = (RecyclerView) compose.findViewById(R.id.recycler_view);

    // setText replaces the whole body, so the trailing "@gar" is the token being completed; the
    // expected rows come from the server's data.
    body.setText("Thanks @gar");
    assertSuggests(suggestions, "Garden Club Team", "@gardenclub");
    suggestions.getChildAt(0).findViewById(R.id.user_view).performClick();
    assertEquals("Thanks @gardenclub ", body.getText().toString());
    // Choosing a suggestion hides the list again, so the next assertSuggests has to wait for it to
    // come back.
    assertEquals(View.GONE, suggestions.getVisibility());

    // Appending keeps the completed mention, so only the new "#wel" token is looked up.
    body.setText(body.getText() + "#wel");
    assertSuggests(suggestions, "#welcome");
    suggestions.getChildAt(0).findViewById(R.id.hashtag).performClick();
    assertEquals("Thanks @gardenclub #welcome ", body.getText().toString());
  }

  @Test
  public void theCommentFieldCompletesHashtags() throws Exception {
    Activity main = Screens.signIn("team@gardenclub.example", "greenthumb1");
    // The comment icon exists only once the feed has shown a post, hence the wait before clicking
    // it.
    AppHost.runUntil(() -> main.findViewById(R.id.view_post_action_comment_icon) != null, 5000);
    main.findViewById(R.id.view_post_action_comment_icon).performClick();
    Activity post = AppHost.launch(AppHost.nextStarted(5000));
    TextView input = (TextView) post.findViewById(R.id.txt_input);
    RecyclerView suggestions = (RecyclerView) post.findViewById(R.id.reply_to_suggestion);

    input.setText("Nice #gard");
    assertSuggests(suggestions, "#gardening");
    suggestions.getChildAt(0).findViewById(R.id.hashtag).performClick();
    assertEquals("Nice #gardening ", input.getText().toString());
  }

  /** The suggestion list shows these texts once the suggestions have come (after the typing pause). */
  private static void assertSuggests(RecyclerView suggestions, String... texts) {
    List<String> expected = Arrays.asList(texts);
    // The result of runUntil is ignored here; on a timeout the two assertions below report the
    // state actually reached, such as a list that is still GONE.
    AppHost.runUntil(() -> suggestions.isShown() && Screens.texts(suggestions).equals(expected), 5000);
    assertEquals(View.VISIBLE, suggestions.getVisibility());
    assertEquals(expected, Screens.texts(suggestions));
  }
}
