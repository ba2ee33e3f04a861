/*
 * Lists likes for a post and toggles the current user's like, refusing to like twice or to unlike
 * a post that is not liked. A toggle sends its request and re-fetches the post by the id in the
 * Like response. It then logs an analytics event with the post's parent id and type, and publishes
 * the fresh post on Post.stream before the subscriber sees it.
 */
package com.pelbetra.base.services;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.models.Like;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LikesService extends BaseService {
    public LikesService(ApiService apiService) {
        super(apiService);
    }

    public Observable<List<Like>> likes(String postId, String maxId, String minId) {
        return getApiService().likes(postId, maxId, minId);
    }

    public Observable<Post> like(Post post) {
        // The guard uses the local post's state; an already-liked post completes without emitting
        // or calling the server.
        if (post.hasUserLike()) {
            return Observable.empty();
        } else {
            return getApiService().like(post.id).flatMap(new Func1<Like, Observable<Post>>() {
                @Override
                public Observable<Post> call(Like like) {
                    return getApiService().post(like.postId);
                }
            }).doOnNext(new Action1<Post>() {
                @Override
                public void call(Post post) {
                    Map<String, String> map = new HashMap<>();
                    // Parent id and type come from the re-fetched post, not from the argument.
                    map.put("post_parent_id", post.parentId);
                    map.put("post_type", post.postType);

                    Amplitude.getInstance().logEvent("liked", new JSONObject(map));

                    Post.stream.onNext(post);
                }
            });
        }
    }

    public Observable<Post> unlike(final Post post) {
        // Mirror of the like guard: a post the user has not liked yields an empty Observable.
        if (!post.hasUserLike()) {
            return Observable.empty();
        } else {
            // The unlike response also carries a Like, and its postId drives the re-fetch.
            return getApiService().unlike(post.id).flatMap(new Func1<Like, Observable<Post>>() {
                @Override
                public Observable<Post> call(Like like) {
                    return getApiService().post(like.postId);
                }
            }).doOnNext(new Action1<Post>() {
                @Override
                public void call(Post post) {
                    Map<String, String> map = new HashMap<>();
                    map.put("post_parent_id", post.parentId);
                    map.put("post_type", post.postType);

                    Amplitude.getInstance().logEvent("unliked", new JSONObject(map));

                    Post.stream.onNext(post);
                }
            });
        }
    }
}
