/*
 * Builds one discovery page by turning a tab name into a ContentType, requesting posts, users and
 * hashtags for that type in parallel, and merging the three lists into a single DiscoverData. The
 * caller's pagination map holds one cursor per kind, under the keys "post", "user" and "tag". Each
 * cursor is sent as maxId, and when the page is new it moves to the id of the last item received.
 * Some types answer with an empty list and send no request for users or hashtags. The map is
 * changed in place and returned inside the result, so the caller passes the same instance back to
 * load the next page.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.services.HashtagsService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.ListUtil;
import com.pelbetra.base.utils.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func3;

public class DiscoverPresenter extends BasePresenter {

    /**
     * Every value is handled by each of the switches in getPosts, getUsers and getHashtags, so
     * their default branches are reached only if a constant is added here without a matching case.
     */
    protected enum ContentType {
        VERIFIED,
        FEATURED,
        TRENDING,
        NEW,
        ALL_TIME
    }

    private PostsService postsServices;
    private UsersService usersService;
    private HashtagsService hashtagsService;
    private FollowsService followsService;

    public DiscoverPresenter(ApiService apiService, Preferences preferences, Config config, UploadManager uploadManager) {
        super(apiService, preferences, config, uploadManager);
        this.followsService = new FollowsService(apiService);
        this.hashtagsService = new HashtagsService(apiService);
        this.postsServices = new PostsService(apiService);
        this.usersService = new UsersService(apiService, preferences);
    }

    /**
     * The type must be one of the strings translateType accepts. Any other string maps to null,
     * and the switch on null in getPosts throws a NullPointerException before zip is built. On the
     * first page the map has no entries, so each get returns null and the services are called
     * without a maxId.
     */
    public Observable<DiscoverData> getContent(String type, final Map<String, String> paginationMap) {

        final ContentType contentType = translateType(type);

        // zip waits until all three sources have emitted and combines their first items, so a slow
        // or failing request for any one kind delays or fails the whole page.
        return Observable.zip(
                getPosts(contentType, paginationMap.get("post"), null),
                getUsers(contentType, paginationMap.get("user"), null),
                getHashtags(contentType, paginationMap.get("tag"), null),
                new Func3<List<Post>, List<User>, List<Hashtag>, DiscoverData>() {
                    @Override
                    public DiscoverData call(List<Post> postList, List<User> userList, List<Hashtag> hashtagList) {
                        DiscoverData discoverData;
                        // If the stored post cursor is "p9" and the new post list also ends with
                        // "p9", the page repeats the last one. In that case no cursor moves and
                        // the caller receives null lists.
                        if (checkIds(lastId(postList), lastId(userList), lastId(hashtagList), paginationMap)) {
                            // A cursor moves whenever its list holds an item. With an empty list,
                            // the stored id is kept.
                            if (postList.size() > 0) {
                                paginationMap.put("post", ListUtil.last(postList).id);
                            }
                            if (userList.size() > 0) {
                                paginationMap.put("user", ListUtil.last(userList).id);
                            }
                            if (hashtagList.size() > 0) {
                                paginationMap.put("tag", ListUtil.last(hashtagList).id);
                            }
                            discoverData = new DiscoverData(postList, userList, hashtagList, paginationMap);
                        } else {
                            // The null lists tell the caller that nothing new arrived. The map is
                            // returned unchanged so later calls keep using the same cursors.
                            discoverData = new DiscoverData(null, null, null, paginationMap);
                        }
                        return discoverData;
                    }
                });
    }

    /**
     * getContent always passes null for sinceId, so from there the only bound is maxId.
     */
    public Observable<List<Post>> getPosts(ContentType type, String maxId, String sinceId) {
        switch (type) {
            case VERIFIED:
                return postsServices.getVerifiedPosts(maxId, sinceId);
            case FEATURED:
                return postsServices.getFeaturedPosts(maxId, sinceId);
            case TRENDING:
                return postsServices.getTrendingPosts(maxId, sinceId);
            case NEW:
                return postsServices.getNewPosts(maxId, sinceId);
            case ALL_TIME:
                return postsServices.getAllTimePosts(maxId, sinceId);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Each user request asks for at most 5 users. FEATURED and NEW have no users and emit an empty
     * list at once, so zip is not held up, and lastId gives null so the "user" cursor never moves.
     */
    public Observable<List<User>> getUsers(ContentType type, String maxId, String sinceId) {
        switch (type) {
            case VERIFIED:
                return usersService.getVerifiedUsers(maxId, sinceId, 5);
            case FEATURED:
                return Observable.just(new ArrayList<User>());
            case TRENDING:
                return usersService.getTrendingUsers(maxId, sinceId, 5);
            case NEW:
                return Observable.just(new ArrayList<User>());
            case ALL_TIME:
                return usersService.getAllTimeUsers(maxId, sinceId, 5);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Hashtag requests are also capped at 5. VERIFIED and FEATURED emit an empty list without a
     * request, which leaves the "tag" cursor unchanged.
     */
    public Observable<List<Hashtag>> getHashtags(ContentType type, String maxId, String sinceId) {
        switch (type) {
            case VERIFIED:
                return Observable.just(new ArrayList<Hashtag>());
            case FEATURED:
                return Observable.just(new ArrayList<Hashtag>());
            case TRENDING:
                return hashtagsService.getTrendingTags(maxId, sinceId, 5);
            case NEW:
                return hashtagsService.getNewTags(maxId, sinceId, 5);
            case ALL_TIME:
                return hashtagsService.getAllTimeTags(maxId, sinceId, 5);
            default:
                throw new IllegalArgumentException();
        }
    }

    public Observable<User> follow(User user) {
        return followsService.follow(user);
    }

    public Observable<User> unfollow(User user) {
        return followsService.unfollow(user);
    }

    /** The id of the list's last item; null for an empty list. */
    private static String lastId(List<? extends Model> list) {
        // ListUtil.last is called only on a non-empty list, so an empty page never asks for the
        // last element.
        return list.isEmpty() ? null : ListUtil.last(list).id;
    }

    /**
     * Returns false when any id equals the cursor already stored under its key, which means the
     * page repeats the previous one. A null id (empty list) or a key missing from the map never
     * matches.
     */
    protected boolean checkIds(String postId, String userId, String tagId, Map<String, String> paginationMap) {
        // Example: with the map {"post":"p9","user":"u3"} and ids "p12", "u3" and null, the user
        // id matches its stored cursor, so the result is false, even though the posts moved on.
        boolean result = true;
        if (postId != null && postId.equals(paginationMap.get("post"))) {
            result = false;
        }
        if (userId != null && userId.equals(paginationMap.get("user"))) {
            result = false;
        }
        if (tagId != null && tagId.equals(paginationMap.get("tag"))) {
            result = false;
        }

        return result;
    }

    /**
     * The strings are matched exactly and with case, and "all-time" uses a hyphen. An unknown
     * string returns null, and a null argument throws a NullPointerException in the string switch.
     */
    protected ContentType translateType(String type) {

        ContentType contentType;

        switch (type) {
            case "verified":
                contentType = ContentType.VERIFIED;
                break;
            case "featured":
                contentType = ContentType.FEATURED;
                break;
            case "trending":
                contentType = ContentType.TRENDING;
                break;
            case "new":
                contentType = ContentType.NEW;
                break;
            case "all-time":
                contentType = ContentType.ALL_TIME;
                break;
            default:
                contentType = null;
        }

        return contentType;
    }

    /**
     * This is an inner class, so each instance keeps a reference to the presenter that made it.
     * The lists are null when getContent saw a repeated page, and ids is the caller's own map, not
     * a copy.
     */
    public class DiscoverData {
        private List<Post> posts;
        private List<User> users;
        private List<Hashtag> tags;
        private Map<String, String> ids;

        public DiscoverData(List<Post> posts, List<User> users, List<Hashtag> tags, Map<String, String> ids) {
            this.posts = posts;
            this.users = users;
            this.tags = tags;
            this.ids = ids;
        }

        public List<Post> getPosts() {
            return posts;
        }

        public List<User> getUsers() {
            return users;
        }

        public List<Hashtag> getTags() {
            return tags;
        }

        public Map<String, String> getIds() {
            return ids;
        }
    }
}
