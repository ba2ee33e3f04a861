/*
 * Wraps the API's post endpoints, with every method returning an Observable from ApiService for
 * the caller to subscribe to. The filtered list queries (posts, userPosts, tagPosts, comments,
 * replies) build a string map of query options and send it through getPosts, while feeds such as
 * verified, featured, trending, new and all-time pass their paging ids straight to dedicated
 * endpoints. updatePost also republishes the post the server returns on the shared Post.stream.
 */
package com.pelbetra.base.services;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class PostsService extends BaseService {
    /**
     * Constructor
     *
     * @param apiService the api service instance
     */
    public PostsService(ApiService apiService) {
        super(apiService);
    }

    public Observable<Post> post(String postId) {
        return getApiService().post(postId);
    }

    public Observable<List<Post>> posts(@Nullable String maxId, @Nullable String minId, @Nullable String includes) {
        // A null argument leaves its key out of the map rather than sending an empty value; for
        // example, posts(null, "42", null) sends only min_id=42.
        Map<String, String> opts = new HashMap<>();
        if (maxId != null) {
            opts.put("max_id", maxId);
        }
        if (minId != null) {
            opts.put("min_id", minId);
        }
        if (includes != null) {
            opts.put("includes", includes);
        }
        return getPosts(opts);
    }

    public Observable<List<Post>> userPosts(@NonNull String userId, @Nullable String maxId, @Nullable String minId) {
        Map<String, String> opts = new HashMap<>();
        // The user id is always sent, and only the two paging bounds are optional.
        opts.put("user_id", userId);
        if (maxId != null) {
            opts.put("max_id", maxId);
        }
        if (minId != null) {
            opts.put("min_id", minId);
        }
        return getPosts(opts);
    }

    public Observable<List<Post>> tagPosts(String hashtagId, String maxId, String minId) {
        Map<String, String> opts = new HashMap<>();
        opts.put("hashtag_id", hashtagId);
        if (maxId != null) {
            opts.put("max_id", maxId);
        }
        if (minId != null) {
            opts.put("min_id", minId);
        }
        return getPosts(opts);
    }

    public Observable<List<Post>> comments(
            @NonNull String parentPostId,
            boolean verified,
            @Nullable String maxId,
            @Nullable String minId) {
        Map<String, String> opts = new HashMap<>();
        opts.put("parent_id", parentPostId);
        // Every comments query asks for latest_comments, whatever the caller passes.
        opts.put("includes", "latest_comments");
        // A false flag sends no filter key at all, so the server gets no verified filter rather
        // than a false one.
        if (verified) {
            opts.put("filter", "verified");
        }
        if (maxId != null) {
            opts.put("max_id", maxId);
        }
        if (minId != null) {
            opts.put("min_id", minId);
        }
        return getPosts(opts);
    }

    public Observable<List<Post>> replies(@NonNull String postId, @Nullable String maxId) {
        // Unlike the HashMap in the other builders, a LinkedHashMap iterates in insertion order:
        // order, parent_id, includes, then max_id when present.
        Map<String, String> opts = new LinkedHashMap<>();
        opts.put("order", "desc");
        opts.put("parent_id", postId);
        opts.put("includes", "latest_comments");
        if (maxId != null) {
            opts.put("max_id", maxId);
        }
        return getPosts(opts);
    }

    public Observable<Post> delete(String postId) {
        return getApiService().deletePost(postId);
    }

    public Observable<List<Post>> featuredPosts() {
        return getApiService().postsFeatured();
    }

    public Observable<List<Post>> trendingPosts() {
        // Both paging bounds are passed as null, so this asks for the trending feed without a max
        // or min id.
        return getApiService().postsTrending(null, null);
    }

    public Observable<Post> updatePost(Post post) {
        // doOnNext runs for each emitted post before downstream observers receive it, so
        // Post.stream listeners are updated before the caller sees the result.
        return getApiService().updatePost(post.id, post)
                .doOnNext(new Action1<Post>() {
                    @Override
                    public void call(Post post) {
                        // This publishes the post the server returned, which may differ from the
                        // argument that was sent.
                        Post.stream.onNext(post);
                    }
                });
    }

    /**
     * These feed methods pass the paging ids straight to their endpoints unchanged, nulls
     * included, instead of building an option map.
     */
    public Observable<List<Post>> getVerifiedPosts(String maxId, String minId) {
        return getApiService().postsVerified(maxId, minId);
    }

    public Observable<List<Post>> getFeaturedPosts(String maxId, String mindId) {
        return getApiService().postsFeatured(maxId, mindId);
    }

    public Observable<List<Post>> getTrendingPosts(String maxId, String minId) {
        return getApiService().postsTrending(maxId, minId);
    }

    public Observable<List<Post>> getNewPosts(String maxId, String minId) {
        return getApiService().postsNew(maxId, minId);
    }

    public Observable<List<Post>> getAllTimePosts(String maxId, String minId) {
        return getApiService().postsAllTime(maxId, minId);
    }

    /**
     * All of the option-map queries above end up here, and because it is protected a subclass can
     * change how they are sent.
     */
    protected Observable<List<Post>> getPosts(Map<String, String> opts) {
        return getApiService().posts(opts);
    }
}
