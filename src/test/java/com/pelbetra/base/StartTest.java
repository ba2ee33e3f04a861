package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelbetra.base.activities.SplashActivity;
import com.pelbetra.base.activities.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {
  @Test
  public void theLauncherReachesWelcomeWithTheServersCommunity() throws Exception {
    Intent launch = AppHost.launchIntent();
    assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

    AppHost.launch(launch);
    Intent next = AppHost.nextStarted(10000);
    assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

    Activity welcome = AppHost.launch(next);
    assertEquals("Neighbourhood Garden Club", AppHost.app().getPreferences().getCurrentCommunity().name);
    assertTrue(AppHost.visibleTexts(welcome).contains(welcome.getString(R.string.join_with_email)));
  }
}
