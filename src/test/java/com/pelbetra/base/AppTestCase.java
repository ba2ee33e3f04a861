package com.pelbetra.base;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.ObjectStore;
import stubserver.StubApiServer;

/**
 * A fresh stand-in API server on the port of config_base_url for each test, started before
 * Robolectric creates the manifest's Application (on first use), as on a device where the
 * backend is up before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTestCase {
  protected StubApiServer server;

  @Before
  public void startServer() throws Exception {
    // A new process would start with clicks enabled; a click whose re-enabling never ran on the
    // previous test's main looper would otherwise block every click of this one.
    Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
    enabled.setAccessible(true);
    enabled.setBoolean(null, true);
    server = AppHost.startServer();
  }

  /**
   * Ends every open screen, as Android does when a process goes away: screens left open would
   * otherwise still answer the app-wide streams (users, posts, sign-out) in the next test and call
   * its server with their old session. Then stops the server.
   */
  @After
  public void stopServer() {
    endAllScreens();
    server.stop();
    ObjectStore.clear();
  }

  /** Pauses, stops and destroys every open screen, as when the user leaves the app and it goes away. */
  static void endAllScreens() {
    Instrumentation host = InstrumentationRegistry.getInstrumentation();
    for (Stage stage : Arrays.asList(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED)) {
      for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
        try {
          if (stage == Stage.RESUMED) {
            host.callActivityOnPause(activity);
          }
          if (stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED) {
            host.callActivityOnStop(activity);
          }
          host.callActivityOnDestroy(activity);
        } catch (RuntimeException ignored) {
          // a screen that fails to end is left as it is
        }
      }
    }
  }
}
