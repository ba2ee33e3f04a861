package com.pelbetra.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelbetra.base.activities.MainActivity;

import org.junit.Test;

public class SignInTest extends AppTestCase {
  @Test
  public void signingInWithEmailAndPasswordOpensMain() throws Exception {
    Activity main = AppHost.signIn("team@gardenclub.example", "greenthumb1");

    assertEquals(MainActivity.class, main.getClass());
    assertEquals("gardenclub", AppHost.app().getPreferences().getCurrentUser().username);
  }

  @Test
  public void joiningWithEmailOpensMain() throws Exception {
    Activity next = AppHost.joinWithEmail("Ann Gardener", "ann@example.org", "ann", "secret12", "30");

    assertEquals(MainActivity.class, next.getClass());
    assertEquals("ann", AppHost.app().getPreferences().getCurrentUser().username);
  }
}
