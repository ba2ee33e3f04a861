/*
 * Backs the main feed. It pages posts through PostsService and delegates delete, like, unlike and
 * flag to their services through the shared post interfaces. feedBanner selects at most one banner
 * to show, skipping it when the user has dismissed it before. Each method returns an unsubscribed
 * observable and leaves threading and subscription to the caller.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.FeedBannersService;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.ListUtil;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class FeedPresenter extends BasePresenter implements IFlaggable, IDeletable, ILikable {

    private static final String TAG = "FeedPresenter";

    private LikesService likesService;
    private FeedBannersService feedBannersService;
    private FlagsService flagsService;
    private PostsService postsService;

    public FeedPresenter(ApiService apiService, Preferences preferences, Config config, UploadManager uploadManager) {
        super(apiService, preferences, config, uploadManager);
        this.likesService = new LikesService(apiService);
        this.feedBannersService = new FeedBannersService(apiService);
        this.flagsService = new FlagsService(apiService);
        this.postsService = new PostsService(apiService);
    }

    public Observable<List<Post>> getPosts(String maxId, String sinceId) {
        // The third argument of posts is always null here, so the feed is limited only by the two
        // cursors.
        return postsService.posts(maxId, sinceId, null);
    }

    @Override
    public Observable<Post> delete(Post post) {
        return postsService.delete(post.id);
    }

    @Override
    public Observable<Post> like(Post post) {
        return likesService.like(post);
    }

    @Override
    public Observable<Post> unlike(Post post) {
        return likesService.unlike(post);
    }

    @Override
    public Observable<Post> flag(Post post) {
        return flagsService.flag(post);
    }

    /**
     * Only the first banner in the list is checked. If the list is empty or that banner's id is in
     * the stored dismissed ids, the observable completes without emitting, and later banners are
     * never used as a fallback.
     */
    public Observable<FeedBanner> feedBanner() {
        return feedBannersService.getFeedBanners()
                .flatMap(new Func1<List<FeedBanner>, Observable<FeedBanner>>() {
                    @Override
                    public Observable<FeedBanner> call(List<FeedBanner> feedBanners) {
                        FeedBanner feedBanner = ListUtil.first(feedBanners);
                        // The dismissed ids are read from preferences when the banner list
                        // arrives, not when feedBanner is called.
                        boolean isNotDismissed = feedBanner != null && !getPreferences().getDismissedFeedBannerIds().contains(feedBanner.id);
                        if (isNotDismissed) {
                            return Observable.just(feedBanner);
                        } else {
                            return Observable.empty();
                        }
                    }
                });
    }

}
