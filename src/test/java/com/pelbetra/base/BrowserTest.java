/*
 * Checks that tapping a banner row on the signed-in main screen starts the in-app browser with a
 * BrowserPresenter, and that its web view loads the banner's path under the server's base URL.
 */
package com.pelbetra.base;

import static com.pelbetra.base.Steps.click;
import static com.pelbetra.base.Steps.next;
import static com.pelbetra.base.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.pelbetra.base.activities.BrowserActivity;
import com.pelbetra.base.presenters.BrowserPresenter;

import org.junit.Test;

public class BrowserTest extends AppTestCase {
  @Test
  public void aBannersLinkOpensInTheInAppBrowser() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");
    assertTrue(waitFor(() -> Steps.withText(main.getWindow().getDecorView(), "Spring seed swap") != null));

    click(Steps.rowOf(Steps.withText(main.getWindow().getDecorView(), "Spring seed swap")));

    Activity browser = next();
    assertEquals(BrowserActivity.class, browser.getClass());
    assertTrue(((BrowserActivity) browser).getPresenter() instanceof BrowserPresenter);
    WebView page = browser.findViewById(R.id.web_view);
    // The expected URL is built from the running server's base URL, so it follows the port taken
    // from config_base_url.
    assertEquals(server.baseUrl() + "banners/seed-swap", shadowOf(page).getLastLoadedUrl());
  }
}
