/*
 * Stand-in for the app's REST backend: a small HTTP server (JDK com.sun.net.httpserver + Gson) that
 * keeps all its state in memory, loaded from /stubserver/seed.json, and computes every answer from
 * that state. It also serves the object store (/s3/{bucket}/{key}) and the seed placeholder images
 * (/seed/{name}.png). Usage: StubApiServer.start(0) ... baseUrl() ... stop().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubApiServer {
  /** The client credentials the app's config_authorization resource holds. */
  public static final String CLIENT_ID = "stub-client";
  public static final String CLIENT_SECRET = "stub-secret";

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final AtomicInteger THREADS = new AtomicInteger();

  private final HttpServer server;
  private final ExecutorService executor;
  private final State state;
  private final Json json;
  private final String baseUrl;
  private final Map<String, byte[]> seedImages = new LinkedHashMap<>();
  private volatile boolean strictClientAuth = true;

  private StubApiServer(HttpServer server, ExecutorService executor) {
    this.server = server;
    this.executor = executor;
    this.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    this.state = new State(baseUrl);
    this.json = new Json(state);
  }

  /** Starts a server with fresh seeded state on 127.0.0.1:port (0 = any free port). */
  public static StubApiServer start(int port) {
    try {
      HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
      ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-api-" + THREADS.incrementAndGet());
        t.setDaemon(true);
        return t;
      });
      StubApiServer s = new StubApiServer(http, pool);
      String seed = readSeed().replace("{base}", s.baseUrl);
      s.state.seed(JsonParser.parseString(seed).getAsJsonObject());
      ObjectStore.setBaseUrl(s.baseUrl);
      http.setExecutor(pool);
      http.createContext("/", s::handle);
      http.start();
      return s;
    } catch (IOException e) {
      throw new IllegalStateException("stub server failed to start on port " + port, e);
    }
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** e.g. "http://localhost:8093/". */
  public String baseUrl() {
    return baseUrl;
  }

  /** Stops at once and releases the port. */
  public void stop() {
    server.stop(0);
    executor.shutdownNow();
    State.pageSize = 20;
  }

  /** Items per page of the lists when the app sends no count (default 20, restored by stop()). */
  public void setPageSize(int size) {
    State.pageSize = size;
  }

  /** With false, any non-empty Basic value is accepted at /oauth/token (default: true, checked). */
  public void setStrictClientAuth(boolean strict) {
    strictClientAuth = strict;
  }

  /** Sets a yes/no field of the community, as its admins would: "open", "forced_terms_of_service". */
  public void setCommunityFlag(String field, boolean value) {
    synchronized (state) {
      state.community.addProperty(field, value);
    }
  }

  /** Ends every user session, as the backend does when sessions are revoked: their next request gets 401. */
  public void revokeUserSessions() {
    synchronized (state) {
      state.userTokens.clear();
    }
  }

  /** The share flags {twitter, facebook} a post was created with (recorded only, spec 5.1). */
  public boolean[] shareFlags(String postId) {
    synchronized (state) {
      State.Post post = state.posts.get(postId);
      return new boolean[] {post.shareTwitter, post.shareFacebook};
    }
  }

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
    StubApiServer s = start(port);
    System.out.println("stub API server at " + s.baseUrl());
    Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    try {
      Thread.currentThread().join();
    } catch (InterruptedException e) {
      s.stop();
    }
  }

  private static String readSeed() throws IOException {
    InputStream in = StubApiServer.class.getResourceAsStream("/stubserver/seed.json");
    if (in == null) {
      File f = new File("stubs/resources/stubserver/seed.json");
      if (!f.isFile()) {
        throw new IOException("seed data /stubserver/seed.json not found");
      }
      in = new FileInputStream(f);
    }
    try (InputStream is = in) {
      return new String(readAll(is), StandardCharsets.UTF_8);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  // ---------------------------------------------------------------- request
  /** A parsed request: decoded path segments, query and body parameters, files and JSON. */
  static final class Req {
    String method;
    List<String> seg = new ArrayList<>();
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, State.FilePart> files = new LinkedHashMap<>();
    JsonObject json = new JsonObject();
    HttpExchange ex;
    String[] args = new String[0];

    String header(String name) {
      return ex.getRequestHeaders().getFirst(name);
    }

    /** A query, form or JSON parameter; empty counts as absent. */
    String p(String name) {
      List<String> q = query.get(name);
      String v = q != null && !q.isEmpty() ? q.get(0) : form.get(name);
      if (v == null && json.has(name) && json.get(name).isJsonPrimitive()) {
        v = json.get(name).getAsString();
      }
      return v == null || v.isEmpty() ? null : v;
    }

    List<String> all(String name) {
      List<String> out = new ArrayList<>();
      for (String v : query.getOrDefault(name, Collections.emptyList())) {
        if (!v.isEmpty()) {
          out.add(v);
        }
      }
      return out;
    }

    /** Matches method and a path pattern ("*" = one segment), capturing the starred segments. */
    boolean is(String m, String pattern) {
      if (!method.equals(m)) {
        return false;
      }
      String[] parts = pattern.split("/");
      if (parts.length != seg.size()) {
        return false;
      }
      List<String> caught = new ArrayList<>();
      for (int i = 0; i < parts.length; i++) {
        if (parts[i].equals("*")) {
          caught.add(seg.get(i));
        } else if (!parts[i].equals(seg.get(i))) {
          return false;
        }
      }
      args = caught.toArray(new String[0]);
      return true;
    }
  }

  static String pathDecode(String s) {
    try {
      return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return s;
    }
  }

  static String formDecode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return s;
    }
  }

  static void parseForm(String raw, Map<String, List<String>> into) {
    if (raw == null || raw.isEmpty()) {
      return;
    }
    for (String pair : raw.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String k = formDecode(eq < 0 ? pair : pair.substring(0, eq));
      String v = eq < 0 ? "" : formDecode(pair.substring(eq + 1));
      into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }
  }

  private static String headerParam(String header, String name) {
    Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
    if (!m.find()) {
      return null;
    }
    return m.group(2) != null ? m.group(2) : m.group(1);
  }

  /** multipart/form-data: string parts into form, parts with a filename into files. */
  static void parseMultipart(byte[] body, String boundary, Req r) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    String delim = "--" + boundary;
    int pos = text.indexOf(delim);
    while (pos >= 0) {
      int start = pos + delim.length();
      if (text.startsWith("--", start)) {
        break;
      }
      int headersStart = text.indexOf("\r\n", start) + 2;
      int headersEnd = text.indexOf("\r\n\r\n", headersStart);
      int next = text.indexOf("\r\n" + delim, headersEnd < 0 ? start : headersEnd);
      if (headersStart < 2 || headersEnd < 0 || next < 0) {
        break;
      }
      String name = null;
      String filename = null;
      String type = null;
      for (String line : text.substring(headersStart, headersEnd).split("\r\n")) {
        int c = line.indexOf(':');
        if (c < 0) {
          continue;
        }
        String h = line.substring(0, c).trim().toLowerCase(Locale.ROOT);
        String v = new String(line.substring(c + 1).trim().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        if (h.equals("content-disposition")) {
          name = headerParam(v, "name");
          filename = headerParam(v, "filename");
        } else if (h.equals("content-type")) {
          type = v;
        }
      }
      byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
      if (name != null) {
        if (filename != null) {
          r.files.put(name, new State.FilePart(filename, type, data));
        } else {
          r.form.put(name, new String(data, StandardCharsets.UTF_8));
        }
      }
      pos = next + 2;
    }
  }

  private Req parse(HttpExchange ex) throws IOException {
    Req r = new Req();
    r.ex = ex;
    r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
    for (String s : ex.getRequestURI().getRawPath().split("/")) {
      if (!s.isEmpty()) {
        r.seg.add(pathDecode(s));
      }
    }
    parseForm(ex.getRequestURI().getRawQuery(), r.query);
    byte[] body = readAll(ex.getRequestBody());
    String ct = ex.getRequestHeaders().getFirst("Content-Type");
    String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
    if (body.length > 0 && lct.startsWith("multipart/")) {
      String boundary = headerParam(ct, "boundary");
      if (boundary != null) {
        parseMultipart(body, boundary, r);
      }
    } else if (body.length > 0 && lct.contains("x-www-form-urlencoded")) {
      Map<String, List<String>> f = new LinkedHashMap<>();
      parseForm(new String(body, StandardCharsets.UTF_8), f);
      for (Map.Entry<String, List<String>> e : f.entrySet()) {
        r.form.put(e.getKey(), e.getValue().get(0));
        if (e.getKey().endsWith("[]")) {
          r.query.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).addAll(e.getValue());
        }
      }
    } else if (body.length > 0 && (lct.contains("json") || (body[0] == '{'))) {
      try {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (e.isJsonObject()) {
          r.json = e.getAsJsonObject();
        }
      } catch (RuntimeException ignored) {
        // not JSON: ignored
      }
    } else if (r.method.equals("PUT") || r.method.equals("POST")) {
      r.files.put("", new State.FilePart("", ct, body));
    }
    return r;
  }

  // ---------------------------------------------------------------- response
  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.getResponseHeaders().set("Cache-Control", "no-store");
    if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
      ex.sendResponseHeaders(status, -1);
    } else {
      ex.sendResponseHeaders(status, body.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(body);
      }
    }
    ex.close();
  }

  private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
    send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      Req r = parse(ex);
      if (!r.seg.isEmpty() && r.seg.get(0).equals("s3") && r.seg.size() > 1) {
        objectStore(r);
        return;
      }
      if (r.seg.size() == 2 && r.seg.get(0).equals("seed") && r.method.matches("GET|HEAD")) {
        byte[] png = seedImage(r.seg.get(1).replaceFirst("\\.png$", ""));
        if (png != null) {
          send(ex, 200, "image/png", png);
        } else {
          sendJson(ex, 404, ApiError.notFound().body);
        }
        return;
      }
      JsonElement out;
      synchronized (state) {
        out = route(r);
      }
      sendJson(ex, 200, out);
    } catch (ApiError e) {
      sendJson(ex, e.status, e.body);
    } catch (RuntimeException e) {
      e.printStackTrace();
      sendJson(ex, 500, ApiError.of(500, "error", "Internal error: " + e).body);
    }
  }

  private void objectStore(Req r) throws IOException {
    String path = String.join("/", r.seg.subList(1, r.seg.size()));
    if (r.method.equals("PUT") || r.method.equals("POST")) {
      State.FilePart raw = r.files.containsKey("") ? r.files.get("") : r.files.values().stream().findFirst().orElse(null);
      byte[] data = raw == null ? new byte[0] : raw.data;
      String type = raw == null || raw.contentType == null ? "application/octet-stream" : raw.contentType;
      ObjectStore.putByPath(path, data, type);
      JsonObject o = new JsonObject();
      o.addProperty("url", ObjectStore.urlForPath(path));
      sendJson(r.ex, 200, o);
      return;
    }
    ObjectStore.StoredObject obj = ObjectStore.getByPath(path);
    if (obj == null) {
      sendJson(r.ex, 404, ApiError.notFound().body);
    } else {
      send(r.ex, 200, obj.contentType == null ? "application/octet-stream" : obj.contentType, obj.data);
    }
  }

  private byte[] seedImage(String name) {
    synchronized (seedImages) {
      State.Image i = state.images.get(name);
      if (i == null) {
        return null;
      }
      return seedImages.computeIfAbsent(name, n -> Media.png(i.width, i.height, i.rgb));
    }
  }

  // ---------------------------------------------------------------- routing
  private JsonElement route(Req r) {
    if (r.is("POST", "oauth/token")) {
      return oauth(r);
    }
    if (r.seg.size() < 3 || !r.seg.get(0).equals("api") || !r.seg.get(1).equals("v1")) {
      throw ApiError.notFound();
    }
    r.seg = new ArrayList<>(r.seg.subList(2, r.seg.size()));
    // client scope: any Bearer value is accepted (spec 1.2)
    if (r.is("GET", "community")) {
      return json.community();
    }
    if (r.is("GET", "terms_of_service")) {
      return Json.doc(state.terms);
    }
    if (r.is("GET", "privacy_policy")) {
      return Json.doc(state.privacy);
    }
    if (r.is("POST", "community/email_join") || r.is("POST", "community/facebook_join")
        || r.is("POST", "community/twitter_join")) {
      String kind = r.seg.get(1).replace("_join", "");
      State.User u = state.join(kind, r.json, r.header("X-Verify-Credentials-Authorization"));
      return json.user(u, u);
    }
    if (r.is("POST", "community/reset_password")) {
      state.resetPassword(r.p("email"));
      return Json.success();
    }
    State.User me = viewer(r);
    if (me.pending && !r.is("GET", "users/me") && !r.is("POST", "push_tokens")) {
      throw ApiError.of(403, "error", "pending approval");
    }
    return r.seg.get(0).equals("users") ? users(r, me) : r.seg.get(0).equals("posts") ? posts(r, me) : other(r, me);
  }

  private State.User viewer(Req r) {
    String auth = r.header("Authorization");
    String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
    State.User u = state.userByToken(token);
    if (u == null) {
      throw ApiError.unauthorized();
    }
    return u;
  }

  private JsonElement oauth(Req r) {
    String auth = r.header("Authorization");
    String basic = auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6) ? auth.substring(6).trim() : "";
    if (basic.isEmpty() || (strictClientAuth && !clientOk(basic))) {
      throw ApiError.oauth("invalid_client", "Client authentication failed");
    }
    String grant = r.p("grant_type");
    if ("client_credentials".equals(grant)) {
      return json.accessToken(state.issueClientToken());
    }
    if (!"password".equals(grant)) {
      throw ApiError.oauth("unsupported_grant_type", "The grant type is not supported");
    }
    String fb = r.header("X-Honeycommb-Facebook-Token");
    String verify = r.header("X-Verify-Credentials-Authorization");
    State.User u;
    if (!State.blank(fb)) {
      u = state.userByProviderToken("facebook", fb.trim());
    } else if (!State.blank(verify) || !State.blank(r.header("X-Auth-Service-Provider"))) {
      u = state.userByProviderToken("twitter", State.oauthToken(verify));
    } else {
      String login = r.p("username") != null ? r.p("username") : r.p("email") != null ? r.p("email") : r.p("login");
      String pw = r.p("password");
      u = state.login(login, pw == null ? "" : pw);
    }
    if (u == null) {
      throw ApiError.oauth("invalid_grant", "Invalid email/username or password");
    }
    return json.accessToken(state.issueUserToken(u));
  }

  private static boolean clientOk(String basic) {
    String expected = CLIENT_ID + ":" + CLIENT_SECRET;
    // The plain, unencoded client_id:client_secret is accepted here as well as its Base64 form.
    // The HTTP Basic scheme itself only carries Base64-encoded credentials.
    if (basic.equals(expected)) {
      return true;
    }
    try {
      return new String(Base64.getDecoder().decode(basic), StandardCharsets.UTF_8).equals(expected);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  private JsonArray users(List<State.User> list, State.User me) {
    return Json.list(list, u -> json.user(u, me));
  }

  private JsonArray posts(List<State.Post> list, State.User me) {
    return Json.list(list, p -> json.post(p, me, true));
  }

  private JsonElement users(Req r, State.User me) {
    if (r.is("GET", "users/me")) {
      return json.user(me, me);
    }
    if (r.is("PUT", "users/me") || r.is("POST", "users/me")) {
      Map<String, String> f = new LinkedHashMap<>(r.form);
      for (Map.Entry<String, List<String>> e : r.query.entrySet()) {
        f.putIfAbsent(e.getKey(), e.getValue().get(0));
      }
      return json.user(state.updateMe(me, f, r.files), me);
    }
    if (r.is("GET", "users")) {
      List<State.User> all = state.searchUsers(me, r.p("q"), r.p("filter"));
      return users(State.page(all, u -> u.id, r.p("max_id"), r.p("min_id"), r.p("count"), null), me);
    }
    for (String kind : new String[] {"trending", "verified", "all_time", "new", "featured"}) {
      if (r.is("GET", "users/" + kind)) {
        List<State.User> all = state.userList(me, kind);
        Boolean desc = kind.equals("new") || kind.equals("featured") ? Boolean.TRUE : null;
        return users(State.page(all, u -> u.id, r.p("max_id"), r.p("min_id"), r.p("count"), desc), me);
      }
    }
    if (r.is("GET", "users/*")) {
      return json.user(state.user(r.args[0]), me);
    }
    if (r.is("GET", "users/*/groups")) {
      return Json.list(state.groupsOf(state.user(r.args[0])), Json::userGroup);
    }
    if (r.is("GET", "users/*/followers") || r.is("GET", "users/*/follows")) {
      State.User u = state.user(r.args[0]);
      List<State.Follow> all = r.seg.get(2).equals("followers") ? state.followers(me, u) : state.following(me, u);
      return Json.list(State.page(all, f -> f.id, r.p("max_id"), r.p("min_id"), r.p("count"), false),
          f -> json.follow(f, me));
    }
    if (r.is("POST", "users/*/follows")) {
      return json.follow(state.follow(me, state.user(r.args[0])), me);
    }
    if (r.is("DELETE", "users/*/follows/*")) {
      return json.follow(state.unfollow(me, state.user(r.args[0]), r.args[1]), me);
    }
    if (r.is("POST", "users/*/subscriptions")) {
      return Json.subscription(state.subscribe(me, state.user(r.args[0])));
    }
    if (r.is("DELETE", "users/*/subscriptions")) {
      return Json.subscription(state.unsubscribe(me, state.user(r.args[0])));
    }
    if (r.is("GET", "users/*/activities")) {
      State.User u = state.user(r.args[0]);
      JsonObject o = new JsonObject();
      o.add("activities", Json.list(state.userActivities(me, u, r.p("last_activity_id")),
          a -> json.userActivity(a, me)));
      return o;
    }
    throw ApiError.notFound();
  }

  private JsonElement posts(Req r, State.User me) {
    if (r.is("GET", "posts")) {
      List<State.Post> all = state.postList(me, r.p("user_id"), r.p("hashtag_id"), r.p("parent_id"),
          r.p("filter"), r.p("order"));
      boolean asc = "asc".equalsIgnoreCase(r.p("order"));
      return posts(State.page(all, p -> p.id, r.p("max_id"), r.p("min_id"), r.p("count"), !asc), me);
    }
    if (r.is("POST", "posts")) {
      Map<String, String> f = new LinkedHashMap<>(r.form);
      for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
        if (e.getValue().isJsonPrimitive()) {
          f.putIfAbsent(e.getKey(), e.getValue().getAsString());
        }
      }
      return json.post(state.createPost(me, f), me, true);
    }
    for (String kind : new String[] {"trending", "new", "all_time", "featured", "verified"}) {
      if (r.is("GET", "posts/" + kind)) {
        List<State.Post> all = state.discoverPosts(me, kind);
        Boolean desc = kind.equals("trending") || kind.equals("all_time") ? null : Boolean.TRUE;
        return posts(State.page(all, p -> p.id, r.p("max_id"), r.p("min_id"), r.p("count"), desc), me);
      }
    }
    if (r.is("GET", "posts/*")) {
      return json.post(state.post(me, r.args[0]), me, true);
    }
    if (r.is("PUT", "posts/*")) {
      return json.post(state.updatePost(me, r.args[0], r.json), me, true);
    }
    if (r.is("DELETE", "posts/*")) {
      State.Post p = state.deletablePost(me, r.args[0]);
      JsonObject out = json.post(p, me, true);
      state.removePost(p);
      return out;
    }
    if (r.is("POST", "posts/*/likes")) {
      return json.like(state.like(me, r.args[0]), me);
    }
    if (r.is("DELETE", "posts/*/likes")) {
      return json.like(state.unlike(me, r.args[0]), me);
    }
    if (r.is("GET", "posts/*/likes")) {
      List<State.Mark> all = state.likeList(me, r.args[0]);
      return Json.list(State.page(all, l -> l.id, r.p("max_id"), r.p("min_id"), r.p("count"), false),
          l -> json.like(l, me));
    }
    if (r.is("POST", "posts/*/flags")) {
      return Json.flag(state.flag(me, r.args[0]));
    }
    throw ApiError.notFound();
  }

  private JsonElement other(Req r, State.User me) {
    if (r.is("GET", "hashtags")) {
      return hashtags(state.hashtagList("search", r.p("q")), r, me, null);
    }
    if (r.is("GET", "hashtags/featured")) {
      return Json.list(state.hashtagList("featured", null), h -> json.hashtag(h, me));
    }
    for (String kind : new String[] {"trending", "new", "all_time"}) {
      if (r.is("GET", "hashtags/" + kind)) {
        return hashtags(state.hashtagList(kind, null), r, me, kind.equals("new") ? Boolean.TRUE : null);
      }
    }
    if (r.is("GET", "hashtags/*")) {
      return json.hashtag(state.hashtag(r.args[0]), me);
    }
    if (r.is("GET", "activity_groups")) {
      List<State.Group> all = state.groupList(me);
      return Json.list(State.page(all, g -> g.id, r.p("max_id"), r.p("min_id"), r.p("count"), null),
          g -> json.group(g, me));
    }
    if (r.is("GET", "activity_groups/unread/count")) {
      JsonObject o = new JsonObject();
      o.addProperty("count", state.unreadCount(me));
      return o;
    }
    if (r.is("PUT", "activity_groups/batch_action") || r.is("POST", "activity_groups/batch_action")) {
      List<State.Group> changed = state.batch(me, r.all("read[]"), r.all("hide[]"), r.all("unread[]"));
      return Json.list(changed, g -> json.group(g, me));
    }
    if (r.is("POST", "blocks")) {
      return json.follow(state.block(me, state.user(r.p("user_id"))), me);
    }
    if (r.is("DELETE", "blocks/*")) {
      return json.follow(state.unblock(me, r.args[0]), me);
    }
    if (r.is("GET", "feed_banners")) {
      return Json.list(state.bannerList(), Json::banner);
    }
    if (r.is("POST", "push_tokens")) {
      return Json.pushToken(state.pushToken(me, r.p("token")));
    }
    if (r.is("POST", "provider_accounts")) {
      return Json.account(state.linkAccount(me, r.p("provider_account[provider]"),
          r.p("provider_account[provider_id]"), r.p("provider_account[auth_token]"),
          r.p("provider_account[auth_token_secret]")));
    }
    if (r.is("PUT", "provider_accounts/*")) {
      State.Account a = state.ownAccount(me, r.args[0]);
      if (r.p("auth_token") != null) {
        a.authToken = r.p("auth_token");
      }
      return Json.account(a);
    }
    if (r.is("DELETE", "provider_accounts/*")) {
      State.Account a = state.ownAccount(me, r.args[0]);
      state.accounts.remove(a.id);
      return Json.account(a);
    }
    throw ApiError.notFound();
  }

  private JsonArray hashtags(List<State.Hashtag> all, Req r, State.User me, Boolean desc) {
    return Json.list(State.page(all, h -> h.id, r.p("max_id"), r.p("min_id"), r.p("count"), desc),
        h -> json.hashtag(h, me));
  }
}
