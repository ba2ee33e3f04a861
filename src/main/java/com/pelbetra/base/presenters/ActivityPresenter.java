/*
 * Exposes activity-feed, follow, post and like calls by delegating each to a service, and all four
 * services are built on the ApiService passed in. Nothing is subscribed here. Each method returns
 * the service's Observable unchanged, so the caller picks the threads and subscribes.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.models.ActivityGroup;
import com.pelbetra.base.models.ActivityUnreadCount;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.ActivitiesService;
import com.pelbetra.base.services.FollowsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.util.List;

import rx.Observable;

public class ActivityPresenter extends BasePresenter implements ILikable {
  private ActivitiesService activitiesService;
  private FollowsService followsService;
  private LikesService likeService;
  private PostsService postsService;

  public ActivityPresenter(ApiService api, Preferences preferences, Config config, UploadManager uploadManager) {
    super(api, preferences, config, uploadManager);
    this.activitiesService = new ActivitiesService(api);
    this.followsService = new FollowsService(api);
    this.likeService = new LikesService(api);
    this.postsService = new PostsService(api);
  }

  /**
   * maxId and minId are passed through unchanged, so any paging rule belongs to the service.
   */
  public Observable<List<ActivityGroup>> getActivity(String maxId, String minId) {
    return activitiesService.getActivity(maxId, minId);
  }

  public Observable<ActivityUnreadCount> getActivityUnreadCount() {
    return activitiesService.getActivityUnreadCount();
  }

  public Observable<User> follow(User user) {
    return followsService.follow(user);
  }

  public Observable<User> unfollow(User user) {
    return followsService.unfollow(user);
  }

  public Observable<Post> getPost(String postId) {
    return postsService.post(postId);
  }

  /**
   * like and unlike fulfil ILikable, each returning whatever post the LikesService emits.
   */
  @Override
  public Observable<Post> like(Post post) {
    return likeService.like(post);
  }

  @Override
  public Observable<Post> unlike(Post post) {
    return likeService.unlike(post);
  }

  /**
   * Hands all three id lists to activityBatchAction in one call and returns the activity groups it
   * emits.
   */
  public Observable<List<ActivityGroup>> batchAction(List<String> readIds, List<String> hideIds, List<String> unreadIds) {
    return activitiesService.activityBatchAction(readIds, hideIds, unreadIds);
  }
}
