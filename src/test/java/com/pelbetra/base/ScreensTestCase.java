package com.pelbetra.base;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.After;

/**
 * Ends every open screen after each test, as Android does when a process goes away.
 * Screens left open by an earlier test would otherwise still answer the app-wide streams (users,
 * posts, sign-out) and call the new stand-in server with their old session.
 */
public abstract class ScreensTestCase extends AppTestCase {
  @After
  public void endScreens() {
    Instrumentation host = InstrumentationRegistry.getInstrumentation();
    for (Stage stage : Arrays.asList(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED)) {
      Collection<Activity> open = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage);
      for (Activity activity : new ArrayList<>(open)) {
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
