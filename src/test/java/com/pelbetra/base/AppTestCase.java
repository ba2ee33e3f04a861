package com.pelbetra.base;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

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

  @After
  public void stopServer() {
    AppHost.destroyLaunched();
    server.stop();
    ObjectStore.clear();
  }
}
