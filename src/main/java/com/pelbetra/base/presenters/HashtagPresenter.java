/*
 * Backs the hashtag screen. It fetches one hashtag and pages that tag's posts, and delegates
 * delete, flag, like and unlike to their services through the shared post interfaces. The services
 * are created in the constructor from the same ApiService. Every method returns an unsubscribed
 * observable.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.HashtagsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;

public class HashtagPresenter extends BasePresenter implements IDeletable, IFlaggable, ILikable {

    /**
     * The services are protected, so subclasses can call them directly.
     */
    protected HashtagsService hashtagsService;
    protected PostsService postsService;
    protected FlagsService flagsService;
    protected LikesService likesService;

    public HashtagPresenter(ApiService apiService, Preferences preferences, Config config, UploadManager uploadManager) {
        super(apiService, preferences, config, uploadManager);

        this.flagsService = new FlagsService(apiService);
        this.hashtagsService = new HashtagsService(apiService);
        this.likesService = new LikesService(apiService);
        this.postsService = new PostsService(apiService);
    }

    public Observable<Hashtag> hashtag(String id) {
        return hashtagsService.getHashtag(id);
    }

    /**
     * id is the hashtag's id, and maxId and minId bound the page of that tag's posts.
     */
    public Observable<List<Post>> posts(String id, String maxId, String minId) {
        return postsService.tagPosts(id, maxId, minId);
    }

    @Override
    public Observable<Post> delete(Post post) {
        return postsService.delete(post.id);
    }

    @Override
    public Observable<Post> flag(Post post) {
        return flagsService.flag(post);
    }

    @Override
    public Observable<Post> like(Post post) {
        return likesService.like(post);
    }

    @Override
    public Observable<Post> unlike(Post post) {
        return likesService.unlike(post);
    }

}
