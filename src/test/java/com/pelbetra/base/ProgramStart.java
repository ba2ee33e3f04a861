package com.pelbetra.base;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.StubApiServer;

/**
 * Starts the program the way its host does (README: "Start the program"): the stand-in API server
 * on the port of config_base_url, then the manifest's Application and its LAUNCHER activity, then
 * each activity the app starts in turn, printing every screen. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProgramStart {
  @Test
  public void start() throws Exception {
    StubApiServer server = AppHost.startServer();
    try {
      Intent intent = AppHost.launchIntent();
      while (intent != null) {
        Activity activity = AppHost.launch(intent);
        AppHost.runUntil(() -> false, 1000);
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   community: " + AppHost.app().getPreferences().getCurrentCommunity().name);
        for (String text : AppHost.visibleTexts(activity)) {
          System.out.println("   " + text.replace("\n", "\n   "));
        }
        intent = AppHost.nextStarted(10000);
      }
      System.out.println("== nothing more starts");
    } finally {
      server.stop();
    }
  }
}
