/*
 * Stand-in for the app's REST backend: renders the state's entities as the JSON the app reads
 * (snake_case keys, viewer-relative fields, dates as yyyy-MM-dd'T'HH:mm:ss.SSS'Z' in UTC). Lists and
 * maps are never null; optional strings are left out when null.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

final class Json {
  private final State s;

  Json(State s) {
    this.s = s;
  }

  static String date(long millis) {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    return f.format(new Date(millis));
  }

  static JsonObject map(Map<String, ?> m) {
    JsonObject o = new JsonObject();
    for (Map.Entry<String, ?> e : m.entrySet()) {
      Object v = e.getValue();
      if (v instanceof Boolean) {
        o.addProperty(e.getKey(), (Boolean) v);
      } else if (v != null) {
        o.addProperty(e.getKey(), v.toString());
      }
    }
    return o;
  }

  static <T> JsonArray list(List<T> items, Function<T, JsonElement> f) {
    JsonArray a = new JsonArray();
    for (T t : items) {
      a.add(f.apply(t));
    }
    return a;
  }

  static JsonObject success() {
    JsonObject o = new JsonObject();
    o.addProperty("success", true);
    return o;
  }

  JsonObject accessToken(String token) {
    JsonObject o = new JsonObject();
    o.addProperty("access_token", token);
    o.addProperty("token_type", "bearer");
    o.addProperty("created_at", State.now() / 1000);
    return o;
  }

  JsonObject community() {
    JsonObject o = s.community.deepCopy();
    o.addProperty("terms_updated_at", date(s.terms.updatedAt));
    for (String k : new String[] {"icon", "integrations"}) {
      if (!o.has(k) || !o.get(k).isJsonObject()) {
        o.add(k, new JsonObject());
      }
    }
    for (String k : new String[] {"translations", "assets"}) {
      if (!o.has(k) || !o.get(k).isJsonArray()) {
        o.add(k, new JsonArray());
      }
    }
    return o;
  }

  static JsonObject doc(State.Doc d) {
    JsonObject o = new JsonObject();
    o.addProperty("id", d.id);
    o.addProperty("body", d.body);
    o.addProperty("updated_at", date(d.updatedAt));
    o.addProperty("created_at", date(d.updatedAt));
    return o;
  }

  // ---------------------------------------------------------------- users
  /** A user as the viewer sees them; the own view adds email, settings and provider accounts. */
  JsonObject user(State.User u, State.User viewer) {
    boolean own = viewer != null && viewer.id.equals(u.id);
    JsonObject o = new JsonObject();
    o.addProperty("id", u.id);
    o.addProperty("username", u.username);
    o.addProperty("name", u.name);
    if (own) {
      o.addProperty("email", u.email);
    }
    o.addProperty("biography", u.biography);
    o.addProperty("verified", u.verified);
    o.addProperty("facebook", u.facebook);
    o.addProperty("twitter", u.twitter);
    o.addProperty("instagram", u.instagram);
    o.addProperty("subscribers_count", s.subscribersCount(u));
    o.addProperty("follows_count", s.followersCount(u));
    o.addProperty("followings_count", s.followingCount(u));
    o.addProperty("posts_count", s.postsCount(u));
    o.addProperty("invite_url", s.base + "invite/" + u.username);
    o.addProperty("created_at", date(u.createdAt));
    o.add("icon", map(u.icon));
    o.add("cover_image", map(u.coverImage));
    o.add("settings", own ? map(u.settings) : new JsonObject());
    o.addProperty("subscribed", viewer != null && s.subscriptionOf(viewer.id, u.id) != null);
    if (viewer != null && !own) {
      State.Follow block = s.blockOf(viewer.id, u.id);
      if (block != null) {
        o.addProperty("block_id", block.id);
      }
      State.Follow f = s.followOf(viewer.id, u.id);
      if (f != null) {
        o.add("follow", followShallow(f));
      }
    }
    JsonArray accounts = new JsonArray();
    if (own) {
      for (State.Account a : s.accountsOf(u)) {
        accounts.add(account(a));
      }
    }
    o.add("provider_accounts", accounts);
    return o;
  }

  static JsonObject account(State.Account a) {
    JsonObject o = new JsonObject();
    o.addProperty("id", a.id);
    o.addProperty("provider", a.provider);
    o.addProperty("provider_id", a.providerId);
    o.addProperty("username", a.username);
    o.addProperty("user_id", a.userId);
    o.addProperty("created_at", date(a.createdAt));
    return o;
  }

  static JsonObject followShallow(State.Follow f) {
    JsonObject o = new JsonObject();
    o.addProperty("id", f.id);
    o.addProperty("follower_id", f.followerId);
    o.addProperty("followable_id", f.followableId);
    o.addProperty("blocked", f.blocked);
    o.addProperty("created_at", date(f.createdAt));
    return o;
  }

  JsonObject follow(State.Follow f, State.User viewer) {
    JsonObject o = followShallow(f);
    State.User follower = s.users.get(f.followerId);
    State.User followable = s.users.get(f.followableId);
    if (follower != null) {
      o.add("follower", user(follower, viewer));
    }
    if (followable != null) {
      o.add("followable", user(followable, viewer));
    }
    return o;
  }

  static JsonObject subscription(State.Subscription sub) {
    JsonObject o = new JsonObject();
    o.addProperty("id", sub.id);
    o.addProperty("user_id", sub.userId);
    o.addProperty("subscriber_id", sub.subscriberId);
    o.addProperty("created_at", date(sub.createdAt));
    return o;
  }

  static JsonObject userGroup(State.UserGroup g) {
    JsonObject o = new JsonObject();
    o.addProperty("id", g.id);
    o.addProperty("name", g.name);
    o.addProperty("short_name", g.shortName);
    o.addProperty("color", g.color);
    o.add("icon", map(g.icon));
    o.add("art", map(g.art));
    return o;
  }

  // ---------------------------------------------------------------- posts
  /** A post as the viewer sees it; with comments = true it carries its 3 newest children. */
  JsonObject post(State.Post p, State.User viewer, boolean comments) {
    JsonObject o = new JsonObject();
    o.addProperty("id", p.id);
    o.addProperty("parent_id", p.parentId);
    o.addProperty("ancestry_depth", p.depth);
    o.addProperty("post_type", p.postType);
    o.addProperty("title", p.title);
    o.addProperty("body", p.body);
    o.addProperty("source", p.source);
    o.add("media", map(p.media));
    o.addProperty("media_dimensions", p.mediaDimensions);
    o.addProperty("media_processing", false);
    o.addProperty("media_transcoding", false);
    o.addProperty("created_at", date(p.createdAt));
    o.addProperty("updated_at", date(p.createdAt));
    List<State.Mark> likes = s.likesOf(p);
    List<State.Post> tree = s.subtree(p);
    List<State.Post> children = s.children(p);
    o.addProperty("likes_count", likes.size());
    o.addProperty("descendants_count", tree.size() - 1);
    o.addProperty("children_count", children.size());
    o.addProperty("flags_count", s.flagsCount(p));
    o.addProperty("featured", p.featured);
    o.addProperty("sponsored", p.sponsored);
    JsonObject ua = new JsonObject();
    boolean commented = false;
    for (State.Post c : tree) {
      commented |= c != p && viewer != null && c.userId.equals(viewer.id);
    }
    ua.addProperty("like", Boolean.toString(viewer != null && s.likeOf(viewer.id, p.id) != null));
    ua.addProperty("flag", Boolean.toString(viewer != null && s.flagOf(viewer.id, p.id) != null));
    ua.addProperty("comment", Boolean.toString(commented));
    o.add("user_activity", ua);
    JsonObject va = new JsonObject();
    for (State.Mark l : likes) {
      State.User u = s.users.get(l.userId);
      if (u != null && u.verified) {
        va.addProperty("like", u.username);
      }
    }
    for (State.Post c : tree) {
      State.User u = s.users.get(c.userId);
      if (c != p && u != null && u.verified) {
        va.addProperty("comment", u.username);
      }
    }
    o.add("verified_activity", va);
    JsonObject meta = new JsonObject();
    meta.addProperty("share_url", s.base + "posts/" + p.id);
    o.add("metadata", meta);
    JsonArray latest = new JsonArray();
    if (comments) {
      children.removeIf(c -> !s.visible(viewer, c));
      children.sort(State.byIdDesc(c -> c.id));
      for (State.Post c : children.subList(0, Math.min(3, children.size()))) {
        latest.add(post(c, viewer, false));
      }
    }
    o.add("latest_comments", latest);
    JsonArray tags = new JsonArray();
    for (String id : p.tagIds) {
      State.Hashtag h = s.hashtags.get(id);
      if (h != null) {
        tags.add(h.tag);
      }
    }
    o.add("hashtags", tags);
    o.add("user", user(s.users.get(p.userId), viewer));
    return o;
  }

  JsonObject like(State.Mark l, State.User viewer) {
    JsonObject o = flag(l);
    State.User u = s.users.get(l.userId);
    if (u != null) {
      o.add("user", user(u, viewer));
    }
    return o;
  }

  static JsonObject flag(State.Mark f) {
    JsonObject o = new JsonObject();
    o.addProperty("id", f.id);
    o.addProperty("post_id", f.postId);
    o.addProperty("user_id", f.userId);
    o.addProperty("created_at", date(f.createdAt));
    return o;
  }

  JsonObject hashtag(State.Hashtag h, State.User viewer) {
    JsonObject o = new JsonObject();
    o.addProperty("id", h.id);
    o.addProperty("tag", h.tag);
    o.addProperty("tag_description", h.description);
    o.addProperty("featured", h.featured);
    List<State.Post> posts = s.tagPosts(h);
    o.addProperty("posts_count", posts.size());
    o.addProperty("created_at", date(h.createdAt));
    posts.sort(State.byIdDesc(p -> p.id));
    if (!posts.isEmpty()) {
      o.add("latest_user", user(s.users.get(posts.get(0).userId), viewer));
    }
    return o;
  }

  // ---------------------------------------------------------------- activity
  private JsonObject part(String type, String id, State.User viewer) {
    JsonObject o = new JsonObject();
    o.addProperty("type", type);
    JsonObject v;
    switch (type) {
      case "user":
        v = user(s.users.get(id), viewer);
        break;
      case "post":
        v = post(s.posts.get(id), viewer, false);
        break;
      case "like":
        v = like(s.likes.get(id), viewer);
        break;
      case "flag":
        v = flag(s.flags.get(id));
        break;
      case "follow":
        v = follow(s.follows.get(id), viewer);
        break;
      default:
        v = hashtag(s.hashtags.get(id), viewer);
    }
    o.add(type, v);
    return o;
  }

  private static JsonObject activityShell(String id, String key, long time) {
    JsonObject o = new JsonObject();
    o.addProperty("id", id);
    o.addProperty("key", key);
    o.addProperty("created_at", date(time));
    o.addProperty("updated_at", date(time));
    return o;
  }

  JsonObject activity(State.Activity a, State.User viewer) {
    JsonObject o = activityShell(a.id, a.key, a.createdAt);
    o.add("owner", part("user", a.ownerId, viewer));
    o.add("trackable", part(a.trackableType, a.trackableId, viewer));
    o.add("recipient", part(a.recipientType, a.recipientId, viewer));
    return o;
  }

  /** A "post.create"-keyed activity about the post: owner = its author, trackable = recipient = it. */
  private JsonObject postActivity(State.Post p, State.User viewer) {
    State.Activity made = s.creation(p);
    JsonObject o = activityShell(made != null ? made.id : p.id, "post.create", p.createdAt);
    o.add("owner", part("user", p.userId, viewer));
    o.add("trackable", part("post", p.id, viewer));
    o.add("recipient", part("post", p.id, viewer));
    return o;
  }

  JsonObject group(State.Group g, State.User viewer) {
    List<State.Activity> acts = s.groupActivities(g, viewer);
    JsonObject o = new JsonObject();
    o.addProperty("id", g.id);
    o.addProperty("key", g.key);
    o.addProperty("read", g.read);
    o.addProperty("hidden", g.hidden);
    o.addProperty("count", acts.size());
    long newest = acts.isEmpty() ? g.updatedAt : acts.get(0).createdAt;
    o.addProperty("created_at", date(newest));
    o.addProperty("updated_at", date(newest));
    o.add("latest_activities", list(acts.subList(0, Math.min(3, acts.size())), a -> activity(a, viewer)));
    return o;
  }

  /** One entry of a user's activity feed (spec 8.2). */
  JsonObject userActivity(State.Activity a, State.User viewer) {
    JsonObject o = new JsonObject();
    o.addProperty("id", a.id);
    o.addProperty("key", a.key);
    o.addProperty("created_at", date(a.createdAt));
    o.add("child_activity", activity(a, viewer));
    switch (a.key) {
      case "like.create": {
        State.Post liked = s.posts.get(a.recipientId);
        o.add("parent_activity", postActivity(liked, viewer));
        break;
      }
      case "comment.create": {
        o.add("parent_activity", postActivity(s.posts.get(a.recipientId), viewer));
        break;
      }
      case "reply.create": {
        State.Post comment = s.posts.get(a.recipientId);
        State.Activity made = s.creation(comment);
        JsonObject cp = activityShell(made != null ? made.id : comment.id, "comment.create", comment.createdAt);
        cp.add("owner", part("user", comment.userId, viewer));
        cp.add("trackable", part("post", comment.id, viewer));
        cp.add("recipient", part("post", s.root(comment).id, viewer));
        o.add("child_parent_activity", cp);
        o.add("parent_activity", postActivity(s.root(comment), viewer));
        break;
      }
      default:
        break;
    }
    return o;
  }

  static JsonObject banner(State.Banner b) {
    JsonObject o = new JsonObject();
    o.addProperty("id", b.id);
    o.addProperty("title", b.title);
    o.addProperty("body", b.body);
    o.addProperty("url", b.url);
    o.add("icon", map(b.icon));
    o.addProperty("expires_at", date(b.expiresAt));
    o.addProperty("created_at", date(b.createdAt));
    o.addProperty("updated_at", date(b.updatedAt));
    o.addProperty("dismissible", b.dismissible);
    return o;
  }

  static JsonObject pushToken(State.PushToken p) {
    JsonObject o = new JsonObject();
    o.addProperty("id", p.id);
    o.addProperty("token", p.token);
    o.addProperty("user_id", p.userId);
    o.addProperty("created_at", date(p.createdAt));
    return o;
  }
}
