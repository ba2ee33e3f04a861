/*
 * Stand-in for the app's REST backend: the in-memory state (entities) and the rules that change and
 * query it. Every answer the server gives is computed from this state. Callers hold the instance's
 * lock (the server serialises requests on it).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class State {
  static final long DAY = 86_400_000L;
  static final Pattern HASHTAG = Pattern.compile("#([A-Za-z0-9_-]+)");
  static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_-]+)");
  static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_-]{1,30}$");
  static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
  static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
      "me", "trending", "verified", "all_time", "new", "featured"));
  static final Set<String> USER_ACTIVITY_KEYS = new HashSet<>(Arrays.asList(
      "post.create", "comment.create", "reply.create", "like.create", "follow.create"));
  static final String VIDEO_DIMENSIONS = "640x360";
  static final String DEFAULT_DIMENSIONS = "1080x1080";
  private static final SecureRandom RANDOM = new SecureRandom();

  // ---------------------------------------------------------------- entities
  static final class User {
    String id, username, name, email, password, biography, facebook, twitter, instagram;
    int age;
    boolean verified, featured, pending;
    long createdAt;
    Map<String, String> icon = new LinkedHashMap<>();
    Map<String, String> coverImage = new LinkedHashMap<>();
    Map<String, Boolean> settings = new LinkedHashMap<>();
  }

  static final class Account {
    String id, userId, provider, providerId, authToken, authTokenSecret, username;
    long createdAt;
  }

  /** A follow, or (blocked = true) a block; follower = the one who follows/blocks. */
  static final class Follow {
    String id, followerId, followableId;
    boolean blocked;
    long createdAt;
  }

  static final class Subscription {
    String id, userId, subscriberId;
    long createdAt;
  }

  static final class Post {
    String id, userId, parentId, title, source, mediaDimensions;
    String postType = "text";
    String body = "";
    int depth;
    boolean featured, sponsored, shareTwitter, shareFacebook;
    long createdAt;
    Map<String, String> media = new LinkedHashMap<>();
    Set<String> tagIds = new LinkedHashSet<>();
    Set<String> mentioned = new HashSet<>();
  }

  /** A like or a flag. */
  static final class Mark {
    String id, postId, userId;
    long createdAt;
  }

  static final class Hashtag {
    String id, tag, description;
    boolean featured;
    long createdAt;
  }

  static final class Activity {
    String id, key, ownerId, trackableType, trackableId, recipientType, recipientId;
    long createdAt;
  }

  /** A notification group of one user; activityIds oldest first. */
  static final class Group {
    String id, userId, key, grouping;
    final List<String> activityIds = new ArrayList<>();
    boolean read, hidden;
    long createdAt, updatedAt;
  }

  static final class PushToken {
    String id, userId, token;
    long createdAt;
  }

  static final class Banner {
    String id, title, body, url;
    Map<String, String> icon = new LinkedHashMap<>();
    long expiresAt, createdAt, updatedAt;
    boolean dismissible;
  }

  static final class UserGroup {
    String id, name, shortName, color;
    Map<String, String> icon = new LinkedHashMap<>();
    Map<String, String> art = new LinkedHashMap<>();
    Set<String> memberIds = new LinkedHashSet<>();
  }

  static final class Doc {
    String id, body;
    long updatedAt;
  }

  static final class Image {
    final int width, height, rgb;

    Image(int width, int height, int rgb) {
      this.width = width;
      this.height = height;
      this.rgb = rgb;
    }
  }

  /** A file part of a multipart request. */
  static final class FilePart {
    final String filename, contentType;
    final byte[] data;

    FilePart(String filename, String contentType, byte[] data) {
      this.filename = filename;
      this.contentType = contentType;
      this.data = data;
    }
  }

  // ---------------------------------------------------------------- tables
  final String base;
  private long seq;
  JsonObject community = new JsonObject();
  Doc terms, privacy;
  int minimumAge = 13;
  int minimumPassword = 6;
  final Map<String, Image> images = new LinkedHashMap<>();
  final Set<String> clientTokens = new HashSet<>();
  final Map<String, String> userTokens = new LinkedHashMap<>();
  final Map<String, User> users = new LinkedHashMap<>();
  final Map<String, Account> accounts = new LinkedHashMap<>();
  final Map<String, Follow> follows = new LinkedHashMap<>();
  final Map<String, Follow> blocks = new LinkedHashMap<>();
  final Map<String, Subscription> subscriptions = new LinkedHashMap<>();
  final Map<String, Post> posts = new LinkedHashMap<>();
  final Map<String, Mark> likes = new LinkedHashMap<>();
  final Map<String, Mark> flags = new LinkedHashMap<>();
  final Map<String, Hashtag> hashtags = new LinkedHashMap<>();
  final Map<String, Activity> activities = new LinkedHashMap<>();
  final Map<String, Group> groups = new LinkedHashMap<>();
  final Map<String, PushToken> pushTokens = new LinkedHashMap<>();
  final Map<String, Banner> banners = new LinkedHashMap<>();
  final Map<String, UserGroup> userGroups = new LinkedHashMap<>();
  final List<String[]> passwordResets = new ArrayList<>();

  State(String base) {
    this.base = base;
  }

  String newId() {
    return Long.toString(++seq);
  }

  static long now() {
    return System.currentTimeMillis();
  }

  static long num(String id) {
    try {
      return Long.parseLong(id);
    } catch (RuntimeException e) {
      return -1;
    }
  }

  static boolean blank(String s) {
    return s == null || s.trim().isEmpty();
  }

  static String trimOrNull(String s) {
    return s == null ? null : s.trim();
  }

  static String randomToken() {
    byte[] b = new byte[24];
    RANDOM.nextBytes(b);
    StringBuilder sb = new StringBuilder();
    for (byte x : b) {
      sb.append(String.format("%02x", x));
    }
    return sb.toString();
  }

  static long parseDate(String s, long fallback) {
    if (blank(s)) {
      return fallback;
    }
    String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd"};
    for (String p : patterns) {
      try {
        SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(s).getTime();
      } catch (ParseException ignored) {
        // try the next pattern
      }
    }
    return fallback;
  }

  // ---------------------------------------------------------------- seed
  void seed(JsonObject s) {
    JsonObject settings = obj(s, "settings");
    minimumAge = intOf(settings, "minimum_age", 13);
    minimumPassword = intOf(settings, "password_min_length", 6);
    for (Map.Entry<String, JsonElement> e : obj(s, "images").entrySet()) {
      JsonObject i = e.getValue().getAsJsonObject();
      images.put(e.getKey(), new Image(intOf(i, "width", 64), intOf(i, "height", 64),
          Media.rgb(str(i, "color", "#808080"))));
    }
    terms = doc(obj(s, "terms_of_service"));
    privacy = doc(obj(s, "privacy_policy"));
    community = obj(s, "community").deepCopy();
    community.addProperty("id", newId());
    for (JsonElement a : arr(community, "assets")) {
      a.getAsJsonObject().addProperty("id", newId());
    }
    for (JsonElement e : arr(s, "users")) {
      JsonObject o = e.getAsJsonObject();
      User u = newUser(str(o, "name", ""), str(o, "email", ""), str(o, "username", ""),
          str(o, "password", randomToken()), intOf(o, "age", 30));
      u.verified = bool(o, "verified");
      u.featured = bool(o, "featured");
      u.biography = str(o, "biography", null);
      u.icon = strMap(obj(o, "icon"));
      u.coverImage = strMap(obj(o, "cover_image"));
    }
    for (JsonElement e : arr(s, "hashtags")) {
      JsonObject o = e.getAsJsonObject();
      Hashtag h = tag(str(o, "tag", "tag"));
      h.description = str(o, "description", null);
      h.featured = bool(o, "featured");
    }
    for (JsonElement e : arr(s, "posts")) {
      JsonObject o = e.getAsJsonObject();
      User author = findUser(str(o, "user", ""));
      Map<String, String> params = new LinkedHashMap<>();
      params.put("post[title]", str(o, "title", null));
      params.put("post[body]", str(o, "body", ""));
      params.put("post[direct_upload_url]", str(o, "direct_upload_url", null));
      Post p = createPost(author, params);
      p.featured = bool(o, "featured");
      p.sponsored = bool(o, "sponsored");
    }
    for (JsonElement e : arr(s, "groups")) {
      JsonObject o = e.getAsJsonObject();
      UserGroup g = new UserGroup();
      g.id = newId();
      g.name = str(o, "name", "");
      g.shortName = str(o, "short_name", g.name);
      g.color = str(o, "color", "#000000");
      g.icon = strMap(obj(o, "icon"));
      g.art = strMap(obj(o, "art"));
      for (JsonElement m : arr(o, "members")) {
        User u = findUser(m.getAsString());
        if (u != null) {
          g.memberIds.add(u.id);
        }
      }
      userGroups.put(g.id, g);
    }
    for (JsonElement e : arr(s, "feed_banners")) {
      JsonObject o = e.getAsJsonObject();
      Banner b = new Banner();
      b.id = newId();
      b.title = str(o, "title", "");
      b.body = str(o, "body", "");
      b.url = str(o, "url", "");
      b.icon = strMap(obj(o, "icon"));
      b.createdAt = now();
      b.updatedAt = b.createdAt;
      b.expiresAt = parseDate(str(o, "expires_at", null), now() + 365 * DAY);
      b.dismissible = !o.has("dismissible") || bool(o, "dismissible");
      banners.put(b.id, b);
    }
  }

  private Doc doc(JsonObject o) {
    Doc d = new Doc();
    d.id = newId();
    d.body = str(o, "body", "");
    d.updatedAt = parseDate(str(o, "updated_at", null), now());
    return d;
  }

  static JsonObject obj(JsonObject o, String k) {
    return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
  }

  static JsonArray arr(JsonObject o, String k) {
    return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
  }

  static String str(JsonObject o, String k, String def) {
    return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : def;
  }

  static int intOf(JsonObject o, String k, int def) {
    try {
      return o.has(k) ? o.get(k).getAsInt() : def;
    } catch (RuntimeException e) {
      return def;
    }
  }

  static boolean bool(JsonObject o, String k) {
    return o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
  }

  static Map<String, String> strMap(JsonObject o) {
    Map<String, String> m = new LinkedHashMap<>();
    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
      if (e.getValue().isJsonPrimitive()) {
        m.put(e.getKey(), e.getValue().getAsString());
      }
    }
    return m;
  }

  // ---------------------------------------------------------------- paging (spec 0.4)
  /** Items per page when the request sends no count (StubApiServer.setPageSize). */
  static volatile int pageSize = 20;

  /**
   * Pages an ordered list: no cursor gives the first n; a cursor found gives the n after it; a cursor
   * not found gives, for id-ordered lists (desc = true/false), the items past it numerically, and
   * for ranked lists (desc = null) nothing.
   */
  static <T> List<T> page(List<T> items, Function<T, String> idOf, String maxId, String minId,
                          String count, Boolean desc) {
    int n = pageSize;
    try {
      int c = Integer.parseInt(count == null ? "" : count.trim());
      if (c >= 1 && c <= 100) {
        n = c;
      }
    } catch (NumberFormatException ignored) {
      // default page size
    }
    String cursor = !blank(maxId) ? maxId.trim() : !blank(minId) ? minId.trim() : null;
    List<T> from = items;
    if (cursor != null) {
      int at = -1;
      for (int i = 0; i < items.size(); i++) {
        if (cursor.equals(idOf.apply(items.get(i)))) {
          at = i;
          break;
        }
      }
      if (at >= 0) {
        from = items.subList(at + 1, items.size());
      } else if (desc == null || num(cursor) < 0) {
        return new ArrayList<>();
      } else {
        long c = num(cursor);
        from = items.stream().filter(t -> desc ? num(idOf.apply(t)) < c : num(idOf.apply(t)) > c)
            .collect(Collectors.toList());
      }
    }
    return new ArrayList<>(from.subList(0, Math.min(n, from.size())));
  }

  static <T> Comparator<T> byIdDesc(Function<T, String> idOf) {
    return (a, b) -> Long.compare(num(idOf.apply(b)), num(idOf.apply(a)));
  }

  // ---------------------------------------------------------------- auth
  String issueClientToken() {
    String t = randomToken();
    clientTokens.add(t);
    return t;
  }

  String issueUserToken(User u) {
    String t = randomToken();
    userTokens.put(t, u.id);
    return t;
  }

  User userByToken(String token) {
    String id = token == null ? null : userTokens.get(token);
    return id == null ? null : users.get(id);
  }

  User login(String login, String password) {
    if (blank(login) || password == null) {
      return null;
    }
    String l = login.trim();
    for (User u : users.values()) {
      if ((l.equalsIgnoreCase(u.username) || l.equalsIgnoreCase(u.email)) && password.equals(u.password)) {
        return u;
      }
    }
    return null;
  }

  /**
   * The user whose linked account of the provider carries this token. Falls back to the identity
   * inside the sign-in stand-ins' token formats (facebook-token-<id>, twitter-token-<username>).
   */
  User userByProviderToken(String provider, String token) {
    if (blank(token)) {
      return null;
    }
    for (Account a : accounts.values()) {
      if (a.provider.equals(provider) && token.equals(a.authToken)) {
        return users.get(a.userId);
      }
    }
    String prefix = provider + "-token-";
    if (token.startsWith(prefix)) {
      String ident = token.substring(prefix.length());
      for (Account a : accounts.values()) {
        if (a.provider.equals(provider)
            && (ident.equals(a.providerId) || (a.username != null && ident.equalsIgnoreCase(a.username)))) {
          return users.get(a.userId);
        }
      }
    }
    return null;
  }

  /** The oauth_token value of an OAuth 1.0a header string, percent-decoded, or null. */
  static String oauthToken(String header) {
    if (header == null) {
      return null;
    }
    Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(header);
    if (!m.find()) {
      return null;
    }
    try {
      return java.net.URLDecoder.decode(m.group(1).replace("+", "%2B"), "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      return m.group(1);
    }
  }

  // ---------------------------------------------------------------- users
  User findUser(String idOrName) {
    if (blank(idOrName)) {
      return null;
    }
    String s = idOrName.trim();
    if (s.startsWith("@")) {
      s = s.substring(1);
    }
    User u = users.get(s);
    if (u != null) {
      return u;
    }
    for (User x : users.values()) {
      if (x.username.equalsIgnoreCase(s)) {
        return x;
      }
    }
    return null;
  }

  User user(String idOrName) {
    User u = findUser(idOrName);
    if (u == null) {
      throw ApiError.notFound();
    }
    return u;
  }

  private User newUser(String name, String email, String username, String password, int age) {
    User u = new User();
    u.id = newId();
    u.name = name;
    u.email = email;
    u.username = username;
    u.password = password;
    u.age = age;
    u.createdAt = now();
    users.put(u.id, u);
    return u;
  }

  private static void add(Map<String, List<String>> errs, String key, String msg) {
    errs.computeIfAbsent(key, k -> new ArrayList<>()).add(msg);
  }

  private User byEmail(String email) {
    for (User u : users.values()) {
      if (u.email != null && u.email.equalsIgnoreCase(email.trim())) {
        return u;
      }
    }
    return null;
  }

  private Account account(String provider, String providerId) {
    for (Account a : accounts.values()) {
      if (a.provider.equals(provider) && a.providerId.equals(providerId)) {
        return a;
      }
    }
    return null;
  }

  /** Registration (spec 2.2); kind = email | facebook | twitter. */
  User join(String kind, JsonObject body, String verifyCredentials) {
    Map<String, String> u = strMap(obj(body, "user"));
    Map<String, String> tw = strMap(obj(body, "twitter"));
    Map<String, String> fb = strMap(obj(body, "facebook"));
    Map<String, List<String>> errs = new LinkedHashMap<>();
    String name = trimOrNull(u.get("name"));
    String email = trimOrNull(u.get("email"));
    String username = trimOrNull(u.get("username"));
    String password = u.get("password");
    String age = trimOrNull(u.get("age"));
    if (blank(name)) {
      add(errs, "name", "can't be blank");
    }
    if (blank(email)) {
      add(errs, "email", "can't be blank");
    } else if (!EMAIL.matcher(email).matches()) {
      add(errs, "email", "is invalid");
    } else if (byEmail(email) != null) {
      add(errs, "email", "has already been taken");
    }
    if (blank(username)) {
      add(errs, "username", "can't be blank");
    } else if (!USERNAME.matcher(username).matches()) {
      add(errs, "username", "can only use letters, numbers, _ and - (at most 30)");
    } else if (RESERVED.contains(username.toLowerCase(Locale.ROOT))) {
      add(errs, "username", "is reserved");
    } else if (users.values().stream().anyMatch(x -> x.username.equalsIgnoreCase(username))) {
      add(errs, "username", "has already been taken");
    }
    if (kind.equals("email")) {
      if (password == null || password.isEmpty()) {
        add(errs, "password", "can't be blank");
      } else if (password.length() < minimumPassword) {
        add(errs, "password", "is too short (minimum is " + minimumPassword + " characters)");
      }
    } else {
      password = randomToken();
    }
    int ageValue = 0;
    if (blank(age)) {
      add(errs, "age", "can't be blank");
    } else {
      try {
        ageValue = Integer.parseInt(age);
        if (ageValue < minimumAge) {
          add(errs, "age", "must be greater than or equal to " + minimumAge);
        }
      } catch (NumberFormatException e) {
        add(errs, "age", "is not a number");
      }
    }
    Map<String, String> social = kind.equals("facebook") ? fb : tw;
    if (!kind.equals("email")) {
      if (kind.equals("twitter") && blank(social.get("auth_token"))) {
        String t = oauthToken(verifyCredentials);
        if (!blank(t)) {
          social.put("auth_token", t);
        }
      }
      if (blank(social.get("provider_id")) || blank(social.get("auth_token"))) {
        add(errs, kind, "sign-in with " + kind + " is missing");
      } else if (account(kind, social.get("provider_id").trim()) != null) {
        add(errs, kind, "account is already registered");
      }
    }
    if (!errs.isEmpty()) {
      throw ApiError.validation(errs);
    }
    User user = newUser(name, email, username, password, ageValue);
    user.pending = community.has("open") && !community.get("open").getAsBoolean();
    if (!kind.equals("email")) {
      Account a = new Account();
      a.id = newId();
      a.userId = user.id;
      a.provider = kind;
      a.providerId = social.get("provider_id").trim();
      a.authToken = social.get("auth_token");
      a.authTokenSecret = social.get("auth_token_secret");
      a.username = social.get("username");
      a.createdAt = now();
      accounts.put(a.id, a);
    }
    return user;
  }

  void resetPassword(String email) {
    if (blank(email) || byEmail(email) == null) {
      throw ApiError.invalid("email", "not found");
    }
    passwordResets.add(new String[] {byEmail(email).id, randomToken()});
  }

  /** PUT /users/me (spec 3.2). */
  User updateMe(User me, Map<String, String> f, Map<String, FilePart> files) {
    Map<String, List<String>> errs = new LinkedHashMap<>();
    if (f.containsKey("user[name]") && blank(f.get("user[name]"))) {
      add(errs, "name", "can't be blank");
    }
    String email = trimOrNull(f.get("user[email]"));
    if (email != null) {
      User other = email.isEmpty() ? null : byEmail(email);
      if (email.isEmpty()) {
        add(errs, "email", "can't be blank");
      } else if (!EMAIL.matcher(email).matches()) {
        add(errs, "email", "is invalid");
      } else if (other != null && other != me) {
        add(errs, "email", "has already been taken");
      }
    }
    if (!errs.isEmpty()) {
      throw ApiError.validation(errs);
    }
    if (f.containsKey("user[name]")) {
      me.name = f.get("user[name]").trim();
    }
    if (email != null) {
      me.email = email;
    }
    if (f.containsKey("user[biography]")) {
      me.biography = emptyToNull(f.get("user[biography]"));
    }
    if (f.containsKey("user[twitter]")) {
      me.twitter = emptyToNull(f.get("user[twitter]"));
    }
    if (f.containsKey("user[instagram]")) {
      me.instagram = emptyToNull(f.get("user[instagram]"));
    }
    if (f.containsKey("user[facebook]")) {
      me.facebook = emptyToNull(f.get("user[facebook]"));
    }
    for (Map.Entry<String, String> e : f.entrySet()) {
      Matcher m = Pattern.compile("^user\\[settings\\]\\[(.+)\\]$").matcher(e.getKey());
      if (m.matches()) {
        String v = e.getValue() == null ? "null" : e.getValue().trim();
        if (v.equals("null") || v.isEmpty()) {
          me.settings.remove(m.group(1));
        } else {
          me.settings.put(m.group(1), Boolean.parseBoolean(v));
        }
      }
    }
    FilePart icon = files.get("user[icon]");
    if (icon != null) {
      String url = storeUpload("avatars", icon);
      me.icon = new LinkedHashMap<>();
      for (String k : new String[] {"square", "thumbnail", "low_resolution", "standard_resolution", "high_resolution"}) {
        me.icon.put(k, url);
      }
    }
    FilePart cover = files.get("user[cover_image]");
    if (cover != null) {
      String url = storeUpload("covers", cover);
      me.coverImage = new LinkedHashMap<>();
      for (String k : new String[] {"low_resolution", "standard_resolution", "high_resolution"}) {
        me.coverImage.put(k, url);
      }
    }
    return me;
  }

  private static String emptyToNull(String s) {
    return s == null || s.trim().isEmpty() ? null : s.trim();
  }

  private static String storeUpload(String bucket, FilePart part) {
    String key = UUID.randomUUID().toString();
    String ct = blank(part.contentType) ? "application/octet-stream" : part.contentType;
    ObjectStore.put(bucket, key, part.data, ct);
    return ObjectStore.url(bucket, key);
  }

  // ---------------------------------------------------------------- counts and relations
  boolean blocked(String a, String b) {
    if (a == null || b == null) {
      return false;
    }
    for (Follow f : blocks.values()) {
      if ((f.followerId.equals(a) && f.followableId.equals(b)) || (f.followerId.equals(b) && f.followableId.equals(a))) {
        return true;
      }
    }
    return false;
  }

  Follow followOf(String followerId, String followableId) {
    for (Follow f : follows.values()) {
      if (f.followerId.equals(followerId) && f.followableId.equals(followableId)) {
        return f;
      }
    }
    return null;
  }

  Follow blockOf(String blockerId, String blockedId) {
    for (Follow f : blocks.values()) {
      if (f.followerId.equals(blockerId) && f.followableId.equals(blockedId)) {
        return f;
      }
    }
    return null;
  }

  Subscription subscriptionOf(String subscriberId, String userId) {
    for (Subscription s : subscriptions.values()) {
      if (s.subscriberId.equals(subscriberId) && s.userId.equals(userId)) {
        return s;
      }
    }
    return null;
  }

  long followersCount(User u) {
    return follows.values().stream().filter(f -> f.followableId.equals(u.id)).count();
  }

  long followingCount(User u) {
    return follows.values().stream().filter(f -> f.followerId.equals(u.id)).count();
  }

  long subscribersCount(User u) {
    return subscriptions.values().stream().filter(s -> s.userId.equals(u.id)).count();
  }

  long postsCount(User u) {
    return posts.values().stream().filter(p -> p.depth == 0 && p.userId.equals(u.id)).count();
  }

  List<Post> children(Post p) {
    return posts.values().stream().filter(c -> p.id.equals(c.parentId)).collect(Collectors.toList());
  }

  /** The post and all its descendants. */
  List<Post> subtree(Post p) {
    List<Post> out = new ArrayList<>();
    out.add(p);
    for (int i = 0; i < out.size(); i++) {
      out.addAll(children(out.get(i)));
    }
    return out;
  }

  int descendantsCount(Post p) {
    return subtree(p).size() - 1;
  }

  Post root(Post p) {
    Post r = p;
    while (r.parentId != null && posts.containsKey(r.parentId)) {
      r = posts.get(r.parentId);
    }
    return r;
  }

  List<Mark> likesOf(Post p) {
    return likes.values().stream().filter(l -> l.postId.equals(p.id)).collect(Collectors.toList());
  }

  Mark likeOf(String userId, String postId) {
    for (Mark l : likes.values()) {
      if (l.userId.equals(userId) && l.postId.equals(postId)) {
        return l;
      }
    }
    return null;
  }

  Mark flagOf(String userId, String postId) {
    for (Mark l : flags.values()) {
      if (l.userId.equals(userId) && l.postId.equals(postId)) {
        return l;
      }
    }
    return null;
  }

  long flagsCount(Post p) {
    return flags.values().stream().filter(f -> f.postId.equals(p.id)).count();
  }

  boolean visible(User viewer, Post p) {
    return viewer == null || !blocked(viewer.id, p.userId);
  }

  // ---------------------------------------------------------------- follows, blocks, subscriptions
  Follow follow(User v, User t) {
    if (v.id.equals(t.id)) {
      throw ApiError.invalid("follow", "can't follow yourself");
    }
    if (blocked(v.id, t.id)) {
      throw ApiError.invalid("follow", "is not possible while blocked");
    }
    Follow f = followOf(v.id, t.id);
    if (f != null) {
      return f;
    }
    f = new Follow();
    f.id = newId();
    f.followerId = v.id;
    f.followableId = t.id;
    f.createdAt = now();
    follows.put(f.id, f);
    Activity a = activity("follow.create", v.id, "follow", f.id, "user", t.id);
    notify(t.id, a, "follow.create");
    return f;
  }

  Follow unfollow(User v, User t, String followId) {
    Follow f = follows.get(followId);
    if (f == null || !f.followerId.equals(v.id) || !f.followableId.equals(t.id)) {
      throw ApiError.notFound();
    }
    follows.remove(f.id);
    purge();
    return f;
  }

  List<Follow> followers(User viewer, User u) {
    return follows.values().stream()
        .filter(f -> f.followableId.equals(u.id) && !blocked(viewer.id, f.followerId))
        .collect(Collectors.toList());
  }

  List<Follow> following(User viewer, User u) {
    return follows.values().stream()
        .filter(f -> f.followerId.equals(u.id) && !blocked(viewer.id, f.followableId))
        .collect(Collectors.toList());
  }

  Follow block(User v, User t) {
    if (v.id.equals(t.id)) {
      throw ApiError.invalid("block", "can't block yourself");
    }
    Follow b = blockOf(v.id, t.id);
    if (b != null) {
      return b;
    }
    follows.values().removeIf(f -> (f.followerId.equals(v.id) && f.followableId.equals(t.id))
        || (f.followerId.equals(t.id) && f.followableId.equals(v.id)));
    subscriptions.values().removeIf(s -> (s.subscriberId.equals(v.id) && s.userId.equals(t.id))
        || (s.subscriberId.equals(t.id) && s.userId.equals(v.id)));
    b = new Follow();
    b.id = newId();
    b.followerId = v.id;
    b.followableId = t.id;
    b.blocked = true;
    b.createdAt = now();
    blocks.put(b.id, b);
    purge();
    return b;
  }

  Follow unblock(User v, String blockId) {
    Follow b = blocks.get(blockId);
    if (b == null || !b.followerId.equals(v.id)) {
      throw ApiError.notFound();
    }
    blocks.remove(b.id);
    return b;
  }

  Subscription subscribe(User v, User t) {
    if (v.id.equals(t.id)) {
      throw ApiError.invalid("subscription", "can't subscribe to yourself");
    }
    if (blocked(v.id, t.id)) {
      throw ApiError.invalid("subscription", "is not possible while blocked");
    }
    Subscription s = subscriptionOf(v.id, t.id);
    if (s == null) {
      s = new Subscription();
      s.id = newId();
      s.subscriberId = v.id;
      s.userId = t.id;
      s.createdAt = now();
      subscriptions.put(s.id, s);
    }
    return s;
  }

  Subscription unsubscribe(User v, User t) {
    Subscription s = subscriptionOf(v.id, t.id);
    if (s == null) {
      throw ApiError.notFound();
    }
    subscriptions.remove(s.id);
    return s;
  }

  // ---------------------------------------------------------------- user lists
  List<User> searchUsers(User viewer, String q, String filter) {
    String query = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
    if (query.startsWith("@")) {
      query = query.substring(1);
    }
    String fq = query;
    String mode = blank(filter) ? "all" : filter.trim();
    Predicate<User> byFilter = mode.equals("member") ? u -> !u.verified
        : mode.equals("verified") ? u -> u.verified : u -> true;
    Comparator<User> order = Comparator
        .comparing((User u) -> u.username.toLowerCase(Locale.ROOT).startsWith(fq) ? 0 : 1)
        .thenComparing(u -> u.username.toLowerCase(Locale.ROOT));
    if (mode.equals("mentions")) {
      order = Comparator.comparing((User u) -> followOf(viewer.id, u.id) != null ? 0 : 1).thenComparing(order);
    }
    return users.values().stream()
        .filter(u -> !u.pending && !blocked(viewer.id, u.id) && byFilter.test(u))
        .filter(u -> !mode.equals("mentions") || !u.id.equals(viewer.id))
        .filter(u -> u.username.toLowerCase(Locale.ROOT).contains(fq)
            || (u.name != null && u.name.toLowerCase(Locale.ROOT).contains(fq)))
        .sorted(order).collect(Collectors.toList());
  }

  /** Discover user lists: verified, trending, all_time, new, featured. */
  List<User> userList(User viewer, String kind) {
    long weekAgo = now() - 7 * DAY;
    Comparator<User> byFollowers = Comparator.comparingLong((User u) -> -followersCount(u))
        .thenComparing(byIdDesc(u -> u.id));
    Predicate<User> keep = u -> !u.pending && !blocked(viewer.id, u.id);
    Comparator<User> order;
    switch (kind) {
      case "verified":
        keep = keep.and(u -> u.verified);
        order = byFollowers;
        break;
      case "featured":
        keep = keep.and(u -> u.featured);
        order = byIdDesc(u -> u.id);
        break;
      case "new":
        order = byIdDesc(u -> u.id);
        break;
      case "trending":
        order = Comparator.comparingLong((User u) -> -(
            follows.values().stream().filter(f -> f.followableId.equals(u.id) && f.createdAt >= weekAgo).count()
                + posts.values().stream().filter(p -> p.depth == 0 && p.userId.equals(u.id) && p.createdAt >= weekAgo).count()))
            .thenComparing(byFollowers);
        break;
      default:
        order = byFollowers;
    }
    return users.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
  }

  List<UserGroup> groupsOf(User u) {
    return userGroups.values().stream().filter(g -> g.memberIds.contains(u.id)).collect(Collectors.toList());
  }

  // ---------------------------------------------------------------- posts
  /** POST /posts (spec 5.1); params keyed as the app's multipart names. */
  Post createPost(User v, Map<String, String> f) {
    String body = param(f, "body");
    String title = emptyToNull(param(f, "title"));
    String parentId = emptyToNull(param(f, "parent_id"));
    String url = emptyToNull(param(f, "direct_upload_url"));
    if (blank(body) && title == null && url == null) {
      throw ApiError.invalid("body", "can't be blank");
    }
    Post parent = null;
    if (parentId != null) {
      parent = posts.get(parentId);
      if (parent == null || !visible(v, parent)) {
        throw ApiError.invalid("parent_id", "is invalid");
      }
      if (parent.depth >= 2) {
        throw ApiError.invalid("parent_id", "is too deep (replies can't be replied to)");
      }
    }
    Post p = new Post();
    p.id = newId();
    p.userId = v.id;
    p.parentId = parent == null ? null : parent.id;
    p.depth = parent == null ? 0 : parent.depth + 1;
    p.title = p.depth == 0 ? title : null;
    p.body = body == null ? "" : body;
    p.source = emptyToNull(param(f, "source"));
    p.shareTwitter = "true".equals(f.get("share[twitter]"));
    p.shareFacebook = "true".equals(f.get("share[facebook]"));
    p.createdAt = now();
    if (url != null) {
      attachMedia(p, url);
    }
    posts.put(p.id, p);
    linkTags(p);
    if (p.depth == 0) {
      Activity a = activity("post.create", v.id, "post", p.id, "post", p.id);
      for (Subscription s : subscriptions.values()) {
        if (s.userId.equals(v.id) && !blocked(s.subscriberId, v.id)) {
          notify(s.subscriberId, a, null);
        }
      }
    } else {
      Activity a = p.depth == 1
          ? activity("comment.create", v.id, "post", p.id, "post", parent.id)
          : activity("reply.create", v.id, "post", p.id, "post", parent.id);
      if (!parent.userId.equals(v.id) && !blocked(parent.userId, v.id)) {
        notify(parent.userId, a, null);
      }
    }
    mentions(p);
    return p;
  }

  private static String param(Map<String, String> f, String name) {
    String v = f.get("post[" + name + "]");
    return v != null ? v : f.get(name);
  }

  /** Media from a direct_upload_url (spec 10): stored objects give type, served URL and size. */
  private void attachMedia(Post p, String url) {
    String path = null;
    try {
      path = new URI(url.trim()).getPath();
    } catch (Exception ignored) {
      // not a URL: treated as an unknown link
    }
    String key = path == null ? null : path.replaceFirst("^/+", "");
    ObjectStore.StoredObject obj = key == null ? null : ObjectStore.getByPath(key);
    if (obj == null && key != null && key.startsWith("s3/")) {
      key = key.substring(3);
      obj = ObjectStore.getByPath(key);
    }
    String type = obj == null ? "image/gif" : obj.contentType == null ? "" : obj.contentType.toLowerCase(Locale.ROOT);
    String mediaUrl = obj == null ? url.trim() : ObjectStore.urlForPath(key);
    if (type.startsWith("video/")) {
      p.postType = "video";
      p.media.put("hls", mediaUrl);
      p.media.put("mp4", mediaUrl);
      p.media.put("thumbnail", base + "seed/video-thumbnail.png");
      p.media.put("standard_resolution", base + "seed/video-thumbnail.png");
      p.mediaDimensions = VIDEO_DIMENSIONS;
    } else {
      p.postType = "image";
      for (String k : new String[] {"low_resolution", "standard_resolution", "high_resolution", "thumbnail"}) {
        p.media.put(k, mediaUrl);
      }
      int[] wh = obj == null ? null : Media.dimensions(obj.data);
      p.mediaDimensions = wh == null || wh[0] <= 0 || wh[1] <= 0 ? DEFAULT_DIMENSIONS : wh[0] + "x" + wh[1];
    }
  }

  Hashtag tag(String tag) {
    for (Hashtag h : hashtags.values()) {
      if (h.tag.equalsIgnoreCase(tag)) {
        return h;
      }
    }
    Hashtag h = new Hashtag();
    h.id = newId();
    h.tag = tag;
    h.createdAt = now();
    hashtags.put(h.id, h);
    return h;
  }

  private void linkTags(Post p) {
    p.tagIds.clear();
    Matcher m = HASHTAG.matcher((p.title == null ? "" : p.title) + " " + p.body);
    while (m.find()) {
      p.tagIds.add(tag(m.group(1)).id);
    }
  }

  /** Notifies users newly @mentioned in the post (one activity per post edit). */
  private void mentions(Post p) {
    Matcher m = MENTION.matcher((p.title == null ? "" : p.title) + " " + p.body);
    List<String> fresh = new ArrayList<>();
    while (m.find()) {
      User u = findUser(m.group(1));
      if (u != null && !u.id.equals(p.userId) && !blocked(u.id, p.userId) && p.mentioned.add(u.id)) {
        fresh.add(u.id);
      }
    }
    if (!fresh.isEmpty()) {
      Activity a = activity("mention.create", p.userId, "post", p.id, "post", p.id);
      for (String id : fresh) {
        notify(id, a, null);
      }
    }
  }

  Post post(User viewer, String id) {
    Post p = posts.get(id);
    if (p == null || !visible(viewer, p)) {
      throw ApiError.notFound();
    }
    return p;
  }

  Post updatePost(User v, String id, JsonObject json) {
    Post p = post(v, id);
    if (!p.userId.equals(v.id)) {
      throw ApiError.forbidden();
    }
    String title = json.has("title") && !json.get("title").isJsonNull() ? json.get("title").getAsString() : null;
    String body = json.has("body") && !json.get("body").isJsonNull() ? json.get("body").getAsString() : null;
    String newTitle = p.depth == 0 && json.has("title") ? emptyToNull(title) : p.title;
    String newBody = body != null ? body : p.body;
    if (blank(newBody) && newTitle == null && p.media.isEmpty()) {
      throw ApiError.invalid("body", "can't be blank");
    }
    p.title = newTitle;
    p.body = newBody;
    linkTags(p);
    mentions(p);
    return p;
  }

  /** Checks ownership; the caller renders the post, then calls removePost. */
  Post deletablePost(User v, String id) {
    Post p = post(v, id);
    if (!p.userId.equals(v.id)) {
      throw ApiError.forbidden();
    }
    return p;
  }

  void removePost(Post p) {
    Set<String> ids = subtree(p).stream().map(x -> x.id).collect(Collectors.toSet());
    likes.values().removeIf(l -> ids.contains(l.postId));
    flags.values().removeIf(l -> ids.contains(l.postId));
    posts.keySet().removeAll(ids);
    purge();
  }

  /** GET /posts (spec 5.2) before paging. */
  List<Post> postList(User v, String userId, String hashtagId, String parentId, String filter, String order) {
    List<Post> out;
    if (!blank(parentId)) {
      Post parent = post(v, parentId.trim());
      out = children(parent);
      if ("verified".equals(filter)) {
        out.removeIf(c -> !users.get(c.userId).verified);
      }
    } else if (!blank(userId)) {
      User u = user(userId);
      out = posts.values().stream().filter(p -> p.depth == 0 && p.userId.equals(u.id)).collect(Collectors.toList());
    } else if (!blank(hashtagId)) {
      Hashtag h = hashtag(hashtagId);
      out = posts.values().stream().filter(p -> p.depth == 0 && p.tagIds.contains(h.id)).collect(Collectors.toList());
    } else {
      out = posts.values().stream()
          .filter(p -> p.depth == 0 && (p.userId.equals(v.id) || followOf(v.id, p.userId) != null))
          .collect(Collectors.toList());
    }
    out.removeIf(p -> !visible(v, p));
    out.sort(byIdDesc(p -> p.id));
    if ("asc".equalsIgnoreCase(order)) {
      java.util.Collections.reverse(out);
    }
    return out;
  }

  /** Discover post lists (spec 5.6): trending, new, all_time, featured, verified. */
  List<Post> discoverPosts(User v, String kind) {
    long since = now() - 3 * DAY;
    Predicate<Post> keep = p -> p.depth == 0 && visible(v, p);
    Comparator<Post> order = byIdDesc(p -> p.id);
    switch (kind) {
      case "featured":
        keep = keep.and(p -> p.featured);
        break;
      case "verified":
        keep = keep.and(p -> users.get(p.userId).verified);
        break;
      case "all_time":
        order = Comparator.comparingLong((Post p) -> -likesOf(p).size())
            .thenComparing(p -> -descendantsCount(p)).thenComparing(byIdDesc(p -> p.id));
        break;
      case "trending":
        order = Comparator.comparingLong((Post p) -> -(
            likesOf(p).stream().filter(l -> l.createdAt >= since).count()
                + 2 * subtree(p).stream().filter(c -> c != p && c.createdAt >= since).count()))
            .thenComparing(p -> -likesOf(p).size()).thenComparing(byIdDesc(p -> p.id));
        break;
      default:
        break;
    }
    return posts.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
  }

  // ---------------------------------------------------------------- likes and flags
  Mark like(User v, String postId) {
    Post p = post(v, postId);
    Mark l = likeOf(v.id, p.id);
    if (l != null) {
      return l;
    }
    l = new Mark();
    l.id = newId();
    l.postId = p.id;
    l.userId = v.id;
    l.createdAt = now();
    likes.put(l.id, l);
    Activity a = activity("like.create", v.id, "like", l.id, "post", p.id);
    if (!p.userId.equals(v.id)) {
      notify(p.userId, a, "like:" + p.id);
    }
    return l;
  }

  Mark unlike(User v, String postId) {
    Post p = post(v, postId);
    Mark l = likeOf(v.id, p.id);
    if (l == null) {
      throw ApiError.notFound();
    }
    likes.remove(l.id);
    purge();
    return l;
  }

  List<Mark> likeList(User v, String postId) {
    Post p = post(v, postId);
    return likesOf(p).stream().filter(l -> !blocked(v.id, l.userId)).collect(Collectors.toList());
  }

  Mark flag(User v, String postId) {
    Post p = post(v, postId);
    Mark f = flagOf(v.id, p.id);
    if (f == null) {
      f = new Mark();
      f.id = newId();
      f.postId = p.id;
      f.userId = v.id;
      f.createdAt = now();
      flags.put(f.id, f);
    }
    return f;
  }

  // ---------------------------------------------------------------- hashtags (spec 7)
  List<Post> tagPosts(Hashtag h) {
    return posts.values().stream().filter(p -> p.depth == 0 && p.tagIds.contains(h.id)).collect(Collectors.toList());
  }

  Hashtag findHashtag(String ref) {
    if (blank(ref)) {
      return null;
    }
    String s = ref.trim();
    if (!s.startsWith("#") && hashtags.containsKey(s)) {
      return hashtags.get(s);
    }
    String t = s.startsWith("#") ? s.substring(1) : s;
    for (Hashtag h : hashtags.values()) {
      if (h.tag.equalsIgnoreCase(t)) {
        return h;
      }
    }
    return null;
  }

  Hashtag hashtag(String ref) {
    Hashtag h = findHashtag(ref);
    if (h == null) {
      throw ApiError.notFound();
    }
    return h;
  }

  List<Hashtag> hashtagList(String kind, String q) {
    long weekAgo = now() - 7 * DAY;
    Comparator<Hashtag> byTotal = Comparator.comparingLong((Hashtag h) -> -tagPosts(h).size());
    Comparator<Hashtag> order;
    Predicate<Hashtag> keep = h -> !tagPosts(h).isEmpty();
    switch (kind) {
      case "search":
        String query = q == null ? "" : q.trim().toLowerCase(Locale.ROOT).replaceFirst("^#", "");
        keep = keep.and(h -> h.tag.toLowerCase(Locale.ROOT).contains(query));
        order = Comparator.comparing((Hashtag h) -> h.tag.toLowerCase(Locale.ROOT).startsWith(query) ? 0 : 1)
            .thenComparing(byTotal).thenComparing(h -> h.tag.toLowerCase(Locale.ROOT));
        break;
      case "featured":
        keep = keep.and(h -> h.featured);
        order = byIdDesc(h -> h.id);
        break;
      case "new":
        order = byIdDesc(h -> h.id);
        break;
      case "trending":
        order = Comparator.comparingLong((Hashtag h) -> -tagPosts(h).stream().filter(p -> p.createdAt >= weekAgo).count())
            .thenComparing(byTotal).thenComparing(byIdDesc(h -> h.id));
        break;
      default:
        order = byTotal.thenComparing(byIdDesc(h -> h.id));
    }
    return hashtags.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
  }

  // ---------------------------------------------------------------- activity (spec 8)
  private Activity activity(String key, String ownerId, String trackableType, String trackableId,
                            String recipientType, String recipientId) {
    Activity a = new Activity();
    a.id = newId();
    a.key = key;
    a.ownerId = ownerId;
    a.trackableType = trackableType;
    a.trackableId = trackableId;
    a.recipientType = recipientType;
    a.recipientId = recipientId;
    a.createdAt = now();
    activities.put(a.id, a);
    return a;
  }

  /** Adds the activity to the user's open group of that grouping (null: a group of its own). */
  private void notify(String userId, Activity a, String grouping) {
    Group g = null;
    if (grouping != null) {
      for (Group x : groups.values()) {
        if (x.userId.equals(userId) && grouping.equals(x.grouping) && !x.read && !x.hidden) {
          g = x;
        }
      }
    }
    if (g == null) {
      g = new Group();
      g.id = newId();
      g.userId = userId;
      g.key = a.key;
      g.grouping = grouping;
      g.createdAt = a.createdAt;
      groups.put(g.id, g);
    }
    g.activityIds.add(a.id);
    g.read = false;
    g.hidden = false;
    g.updatedAt = a.createdAt;
  }

  boolean exists(String type, String id) {
    switch (type) {
      case "user":
        return users.containsKey(id);
      case "post":
        return posts.containsKey(id);
      case "like":
        return likes.containsKey(id);
      case "follow":
        return follows.containsKey(id);
      case "flag":
        return flags.containsKey(id);
      case "hashtag":
        return hashtags.containsKey(id);
      default:
        return false;
    }
  }

  /** Drops activities whose objects are gone, and groups left empty. */
  void purge() {
    activities.values().removeIf(a -> !users.containsKey(a.ownerId) || !exists(a.trackableType, a.trackableId)
        || !exists(a.recipientType, a.recipientId));
    for (Group g : groups.values()) {
      g.activityIds.removeIf(id -> !activities.containsKey(id));
    }
    groups.values().removeIf(g -> g.activityIds.isEmpty());
  }

  /** The activities that involve a user the viewer is in a block relation with. */
  boolean hiddenFrom(User viewer, Activity a) {
    if (blocked(viewer.id, a.ownerId)) {
      return true;
    }
    for (String[] ref : new String[][] {{a.trackableType, a.trackableId}, {a.recipientType, a.recipientId}}) {
      String uid = ref[0].equals("user") ? ref[1] : ref[0].equals("post") && posts.containsKey(ref[1])
          ? posts.get(ref[1]).userId : null;
      if (uid != null && blocked(viewer.id, uid)) {
        return true;
      }
    }
    return false;
  }

  /** The group's activities the viewer may see, newest first. */
  List<Activity> groupActivities(Group g, User viewer) {
    List<Activity> out = new ArrayList<>();
    for (int i = g.activityIds.size() - 1; i >= 0; i--) {
      Activity a = activities.get(g.activityIds.get(i));
      if (a != null && !hiddenFrom(viewer, a)) {
        out.add(a);
      }
    }
    return out;
  }

  List<Group> groupList(User v) {
    return groups.values().stream()
        .filter(g -> g.userId.equals(v.id) && !g.hidden && !groupActivities(g, v).isEmpty())
        .sorted(Comparator.comparingLong((Group g) -> -num(g.activityIds.get(g.activityIds.size() - 1)))
            .thenComparing(byIdDesc(g -> g.id)))
        .collect(Collectors.toList());
  }

  long unreadCount(User v) {
    return groupList(v).stream().filter(g -> !g.read).count();
  }

  List<Group> batch(User v, List<String> read, List<String> hide, List<String> unread) {
    Set<Group> touched = new LinkedHashSet<>();
    for (String id : read) {
      Group g = groups.get(id);
      if (g != null && g.userId.equals(v.id)) {
        g.read = true;
        touched.add(g);
      }
    }
    for (String id : unread) {
      Group g = groups.get(id);
      if (g != null && g.userId.equals(v.id)) {
        g.read = false;
        touched.add(g);
      }
    }
    for (String id : hide) {
      Group g = groups.get(id);
      if (g != null && g.userId.equals(v.id)) {
        g.hidden = true;
        g.read = true;
        touched.add(g);
      }
    }
    return new ArrayList<>(touched);
  }

  /** Activities performed by the user (spec 8.2), newest first, before last_activity_id. */
  List<Activity> userActivities(User viewer, User u, String lastActivityId) {
    long last = blank(lastActivityId) ? Long.MAX_VALUE : num(lastActivityId.trim());
    return activities.values().stream()
        .filter(a -> a.ownerId.equals(u.id) && USER_ACTIVITY_KEYS.contains(a.key) && num(a.id) < last)
        .filter(a -> !hiddenFrom(viewer, a))
        .sorted(byIdDesc(a -> a.id)).limit(20).collect(Collectors.toList());
  }

  /** The stored activity that created the post (post/comment/reply.create), or null. */
  Activity creation(Post p) {
    for (Activity a : activities.values()) {
      if (a.trackableType.equals("post") && a.trackableId.equals(p.id) && !a.key.equals("mention.create")) {
        return a;
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- banners, push tokens, accounts
  List<Banner> bannerList() {
    long t = now();
    return banners.values().stream().filter(b -> b.expiresAt > t).sorted(byIdDesc(b -> b.id))
        .collect(Collectors.toList());
  }

  PushToken pushToken(User v, String token) {
    if (blank(token)) {
      throw ApiError.invalid("token", "can't be blank");
    }
    for (PushToken p : pushTokens.values()) {
      if (p.userId.equals(v.id) && p.token.equals(token)) {
        return p;
      }
    }
    PushToken p = new PushToken();
    p.id = newId();
    p.userId = v.id;
    p.token = token;
    p.createdAt = now();
    pushTokens.put(p.id, p);
    return p;
  }

  List<Account> accountsOf(User u) {
    return accounts.values().stream().filter(a -> a.userId.equals(u.id)).collect(Collectors.toList());
  }

  Account linkAccount(User v, String provider, String providerId, String token, String secret) {
    if (!"twitter".equals(provider) && !"facebook".equals(provider)) {
      throw ApiError.invalid("provider", "is invalid");
    }
    if (blank(providerId)) {
      throw ApiError.invalid("provider_id", "can't be blank");
    }
    Account other = account(provider, providerId.trim());
    if (other != null && !other.userId.equals(v.id)) {
      throw ApiError.invalid("provider_id", "has already been taken");
    }
    Account a = null;
    for (Account x : accountsOf(v)) {
      if (x.provider.equals(provider)) {
        a = x;
      }
    }
    if (a == null) {
      a = new Account();
      a.id = newId();
      a.userId = v.id;
      a.provider = provider;
      a.createdAt = now();
      accounts.put(a.id, a);
    }
    a.providerId = providerId.trim();
    a.authToken = token;
    a.authTokenSecret = secret;
    return a;
  }

  Account ownAccount(User v, String id) {
    Account a = accounts.get(id);
    if (a == null || !a.userId.equals(v.id)) {
      throw ApiError.notFound();
    }
    return a;
  }
}
