/*
 * Handles single posts, their comments and replies, and the like, flag and delete actions on them,
 * mostly by passing calls straight to LikesService, FlagsService and PostsService. New posts are
 * not sent directly; they are queued through the shared UploadManager. replies combines the parent
 * post with its first page of replies, so a thread can be shown from one result.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.UploadData;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class PostsPresenter extends BasePresenter implements ILikable, IDeletable, IFlaggable {
    private final LikesService mLikesService;
    private final FlagsService mFlagsService;
    private final PostsService mPostsService;

    public PostsPresenter(ApiService api, Preferences prefs, Config c, UploadManager uM) {
        super(api, prefs, c, uM);
        this.mLikesService = new LikesService(api);
        this.mFlagsService = new FlagsService(api);
        this.mPostsService = new PostsService(api);
    }

    public Observable<Post> post(String id) {
        return mPostsService.post(id);
    }

    /**
     * verified and the maxId/minId paging bounds are forwarded to PostsService unchanged.
     */
    public Observable<List<Post>> comments(@NonNull String parentPostId, boolean verified, @Nullable String maxId, @Nullable String minId) {
        return mPostsService.comments(parentPostId, verified, maxId, minId);
    }

    /**
     * All inputs, including the twitter and facebook flags and the optional source, are wrapped in
     * one UploadData and added to the UploadManager as a NEW upload. The Observable returned is
     * the one the manager gives back.
     */
    public Observable<Post> create(@Nullable String parentId, @Nullable String title, @Nullable String body, @Nullable String directUrl, @Nullable File media, boolean twitter, boolean facebook, @Nullable String source) {
        UploadData uploadData = new UploadData(parentId, title, body, directUrl, media, twitter, facebook, source);
        return getUploadManager().add(uploadData, UploadManager.AddType.NEW);
    }

    /**
     * The result is a two-element array: index 0 holds the parent Post and index 1 the List of
     * replies. With maxId null this is the first page, so the post and its replies are requested
     * together and zip emits once both arrive. With a maxId only the next page of replies is
     * fetched, and index 0 is null.
     */
    public Observable<Object[]> replies(@NonNull final String postId, @Nullable String maxId) {
        return maxId == null ? Observable.zip(
                mPostsService.post(postId),
                mPostsService.replies(postId, null),
                new Func2<Post, List<Post>, Object[]>() {
                    @Override
                    public Object[] call(Post parentPost, List<Post> replies) {
                        return new Object[]{parentPost, replies};
                    }
                }
        ) : mPostsService.replies(postId, maxId).map(
                new Func1<List<Post>, Object[]>() {
                    @Override
                    public Object[] call(List<Post> replies) {
                        return new Object[]{null, replies};
                    }
                }
        );
    }

    @Override
    public Observable<Post> like(Post post) {
        return mLikesService.like(post);
    }

    @Override
    public Observable<Post> unlike(Post post) {
        return mLikesService.unlike(post);
    }

    @Override
    public Observable<Post> flag(Post post) {
        return mFlagsService.flag(post);
    }

    @Override
    public Observable<Post> delete(Post post) {
        // Only the post's id is passed on, so post itself must not be null.
        return mPostsService.delete(post.id);
    }
}
