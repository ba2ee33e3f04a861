/*
 * Wraps the server's REST API for a second member. signIn trades a login and password for an
 * access token, and the instance methods send that token as a bearer header. Every call goes
 * through request, which connects to localhost on the host's configured port, writes an optional
 * body, reads the whole reply and parses it as JSON. It throws on any status of 400 or above. Ids
 * of posts and likes come back as strings read from the reply's id field.
 */
package com.pelbetra.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubApiServer;

/**
 * Another member acting on their own device: calls the stand-in server's API with their own token,
 * so the user under test receives what they do (likes, follows, comments, posts).
 */
public final class OtherUser {
  /**
   * Access token from the password grant, sent as the Bearer credential on every call.
   */
  private final String token;

  private OtherUser(String token) {
    this.token = token;
  }

  /** Signs in with the password grant, as the other member's app would. */
  public static OtherUser signIn(String login, String password) throws Exception {
    JsonObject body = new JsonObject();
    body.addProperty("username", login);
    body.addProperty("password", password);
    // The client id and secret go in an HTTP Basic header, base64 of "id:secret" in UTF-8, while
    // the member's login and password go in the JSON body.
    String basic = Base64.getEncoder().encodeToString(
        (StubApiServer.CLIENT_ID + ":" + StubApiServer.CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
    JsonObject token = request("Basic " + basic, "POST", "oauth/token?grant_type=password",
        "application/json", body.toString()).getAsJsonObject();
    return new OtherUser(token.get("access_token").getAsString());
  }

  /** The id of the newest root post of a user. */
  public String latestPostOf(String user) throws Exception {
    // Element 0 of the returned array is taken as the newest post. An empty list makes get(0)
    // throw.
    return call("GET", "api/v1/posts?user_id=" + user, null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
  }

  public String like(String postId) throws Exception {
    return call("POST", "api/v1/posts/" + postId + "/likes", null).getAsJsonObject().get("id").getAsString();
  }

  public void follow(String user) throws Exception {
    call("POST", "api/v1/users/" + user + "/follows", null);
  }

  /** A root post (parentId null), a comment or a reply; returns its id. */
  public String post(String parentId, String body) throws Exception {
    // The form keys are post[body] and post[parent_id], with the brackets percent-encoded as %5B
    // and %5D. The body is URL-encoded, the parent id is appended as it is, and a null parent
    // leaves the key out.
    String form = "post%5Bbody%5D=" + URLEncoder.encode(body, "UTF-8")
        + (parentId == null ? "" : "&post%5Bparent_id%5D=" + parentId);
    return call("POST", "api/v1/posts", form).getAsJsonObject().get("id").getAsString();
  }

  public JsonElement call(String method, String path, String form) throws Exception {
    // Form-encoded with the bearer token. A null form sends no body, so no content type is set.
    return request("Bearer " + token, method, path, "application/x-www-form-urlencoded", form);
  }

  private static JsonElement request(String auth, String method, String path, String type, String body) throws Exception {
    URL url = new URL("http://localhost:" + AppHost.configuredPort() + "/" + path);
    HttpURLConnection c = (HttpURLConnection) url.openConnection();
    c.setRequestMethod(method);
    c.setRequestProperty("Authorization", auth);
    if (body != null) {
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", type);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
    }
    int status = c.getResponseCode();
    // For error statuses the error stream is read instead, so the server's message can go into the
    // exception text.
    InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // Copies the reply 4 KB at a time until read stops returning bytes.
    for (int n; (n = in.read(buf)) > 0; ) {
      bytes.write(buf, 0, n);
    }
    String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    if (status >= 400) {
      throw new IllegalStateException(method + " " + path + " -> " + status + " " + text);
    }
    return JsonParser.parseString(text);
  }
}
