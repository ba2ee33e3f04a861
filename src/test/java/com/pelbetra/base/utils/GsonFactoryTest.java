/*
 * Checks the default Gson's date handling. An ISO-8601 UTC timestamp with milliseconds parses into
 * Post.createdAt, and a DateTime serializes back to that same string. An empty date string gives
 * null.
 */
package com.pelbetra.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.pelbetra.base.models.Post;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

/** The date format every model date goes through (network/DateTimeSerializer in the app's Gson). */
public class GsonFactoryTest {
  private final Gson gson = GsonFactory.defaultGson();

  @Test
  public void readsAndWritesTheServersDateFormat() {
    Post post = gson.fromJson("{\"id\":\"7\",\"created_at\":\"2017-05-01T12:34:56.789Z\"}", Post.class);

    // Compared as epoch millis, so only the instant matters, not the zone the parser chose.
    assertEquals(new DateTime(2017, 5, 1, 12, 34, 56, 789, DateTimeZone.UTC).getMillis(), post.createdAt.getMillis());
    String json = gson.toJson(new DateTime(2017, 5, 1, 12, 34, 56, 789, DateTimeZone.UTC));
    assertEquals("\"2017-05-01T12:34:56.789Z\"", json);
  }

  @Test
  public void anEmptyDateIsNoDate() {
    assertNull(gson.fromJson("{\"created_at\":\"\"}", Post.class).createdAt);
  }
}
