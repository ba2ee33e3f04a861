package com.pelbetra.base;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubApiServer;

/** Reads what the stand-in server holds where its API gives no way to ask (push tokens). */
public final class ServerState {
  private ServerState() {
  }

  /** The push tokens the server holds for the user with this user name. */
  public static List<String> pushTokens(StubApiServer server, String username) throws Exception {
    Object state = field(server, "state");
    String userId = null;
    for (Object user : ((Map<?, ?>) field(state, "users")).values()) {
      if (username.equals(field(user, "username"))) {
        userId = (String) field(user, "id");
      }
    }
    List<String> tokens = new ArrayList<>();
    synchronized (state) {
      for (Object token : ((Map<?, ?>) field(state, "pushTokens")).values()) {
        if (field(token, "userId").equals(userId)) {
          tokens.add((String) field(token, "token"));
        }
      }
    }
    return tokens;
  }

  /** What the server's requests wait on: while a test holds it, the server answers nothing. */
  public static Object lock(StubApiServer server) throws Exception {
    return field(server, "state");
  }

  private static Object field(Object owner, String name) throws Exception {
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }
}
