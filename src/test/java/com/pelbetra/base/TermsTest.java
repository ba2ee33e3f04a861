/*
 * Checks the terms of service in two flows. When the community forces terms, a new member's first
 * main screen is followed by a terms screen. That screen ignores back until the terms are
 * accepted, and accepting stores when it happened. Without forced terms, the join screen's legal
 * text carries links that open read-only terms and the privacy policy, and these are tapped by
 * calling their spans directly.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.PrivacyPolicyActivity;
import com.pelbetra.base.activities.TermsActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class TermsTest extends AppTestCase {
  @Test
  public void forcedTermsBlockMainUntilAcceptedAndAcceptingStoresTheirDate() throws Exception {
    // The flag is set before launch so the community synced at start carries it; the join screen
    // must then hide its legal text.
    server.setCommunityFlag("forced_terms_of_service", true);
    Activity welcome = AppHost.startFromLauncher();
    welcome.findViewById(R.id.email).performClick();
    Activity join = AppHost.launch(AppHost.nextStarted(5000));
    assertEquals(View.GONE, join.findViewById(R.id.legal_text).getVisibility());
    SessionSteps.fillJoinForm(join, "Ann Gardener", "ann@example.org", "ann", "secret12", "30");
    join.findViewById(R.id.join_button).performClick();
    // MainActivity starts first, and the terms screen follows it.
    SessionSteps.launchNext(MainActivity.class, 10000);

    Activity terms = SessionSteps.launchNext(TermsActivity.class, 5000);
    View accept = terms.findViewById(R.id.accept);
    assertEquals(View.VISIBLE, accept.getVisibility());
    // The accept button is visible at once; the test waits up to 5000 ms for it to become enabled.
    assertTrue(AppHost.runUntil(accept::isEnabled, 5000));
    assertTrue(((TextView) terms.findViewById(R.id.text_terms)).getText().toString().contains("Be kind to your neighbours."));
    // Back must leave the terms screen open while they are not accepted.
    terms.onBackPressed();
    assertFalse(terms.isFinishing());

    accept.performClick();
    // Moves the clock on 100 ms so the accept click's work runs before the screen state and the
    // stored time are checked.
    AppHost.advance(100);
    assertTrue(terms.isFinishing());
    // Both times are compared as epoch milliseconds, so the time zones of the two DateTime values
    // do not matter.
    assertEquals(new DateTime(2024, 1, 1, 0, 0, DateTimeZone.UTC).getMillis(),
        AppHost.app().getPreferences().getLastAcceptedTerms().getMillis());
    // A later launch must go straight to MainActivity.
    assertEquals(MainActivity.class, AppHost.startFromLauncher().getClass());
  }

  @Test
  public void theJoinScreensLegalLinksOpenReadOnlyTermsAndThePrivacyPolicy() throws Exception {
    Activity welcome = AppHost.startFromLauncher();
    welcome.findViewById(R.id.email).performClick();
    Activity join = AppHost.launch(AppHost.nextStarted(5000));

    tapLink(join.findViewById(R.id.legal_text), "Terms");
    Activity terms = AppHost.launch(AppHost.nextStarted(5000));
    assertEquals(TermsActivity.class, terms.getClass());
    TextView termsText = terms.findViewById(R.id.text_terms);
    assertTrue(AppHost.runUntil(() -> termsText.getText().toString().contains("Be kind to your neighbours."), 5000));
    // Opened from the link, the terms are read-only: no accept button and no privacy-policy link.
    assertEquals(View.GONE, terms.findViewById(R.id.accept).getVisibility());
    assertEquals(View.GONE, terms.findViewById(R.id.text_privacy_policy_link).getVisibility());

    // The join activity is still held here, so its second link can be tapped directly.
    tapLink(join.findViewById(R.id.legal_text), "Privacy");
    Activity privacy = AppHost.launch(AppHost.nextStarted(5000));
    assertEquals(PrivacyPolicyActivity.class, privacy.getClass());
    TextView policy = privacy.findViewById(R.id.text_privacy_policy);
    assertTrue(AppHost.runUntil(() -> policy.getText().toString().contains("We never sell your data."), 5000));
  }

  /** Taps the link over the given word, as LinkMovementMethod does for a touch on it. */
  private static void tapLink(TextView view, String word) {
    Spanned text = (Spanned) view.getText();
    for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
      // Compares the exact text a span covers, so a word that is only part of a longer link does
      // not match.
      if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(word)) {
        span.onClick(view);
        return;
      }
    }
    // Fails the test when no clickable span covers exactly this word.
    throw new AssertionError("no link over " + word);
  }
}
