/*
 * Shows an endless list of posts for a tag built from intent extras, with the action bar title
 * taken from the presenter's hashtag lookup. onCreate loads the first page, and each time the list
 * reaches its end it asks for another page, using the adapter's smallest id as the max id, and
 * appends the results. Likes and post menus are handled by the two extensions, and other post taps
 * open new screens through IntentFactory. onDestroy releases the adapter's subscription and both
 * Rx subscriptions.
 */
package com.pelbetra.base.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.PostsAdapter;
import com.pelbetra.base.extensions.LikeExtension;
import com.pelbetra.base.extensions.PostMenuExtension;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.HashtagPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.EndlessRecyclerView;
import com.pelbetra.base.views.PostView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HashtagActivity extends BaseActivity<HashtagPresenter> implements
    PostView.Listener, EndlessRecyclerView.OnLoadMoreListener, PostMenuExtension.OnPostDeletedListener {
  public static final String EXTRA_TAG = "TAG";
  /**
   * When true, getTag puts "#" in front of the EXTRA_TAG value before any request.
   */
  public static final String EXTRA_AS_TAG = "AS_TAG";

  @BindView(R.id.recycler_view) protected EndlessRecyclerView recyclerView;
  protected LikeExtension<HashtagPresenter> likeExtension;
  protected PostMenuExtension<HashtagPresenter> postMenuExtension;
  protected PostsAdapter adapter;
  /**
   * Holds at most one page request; getPosts cancels the previous one before starting another.
   */
  protected Subscription postSubscription;
  protected Subscription hashtagSubscription;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hashtag);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    likeExtension = new LikeExtension<>(getPresenter());
    postMenuExtension = new PostMenuExtension<>(this, getCurrentUser(), getPresenter());
    postMenuExtension.setOnPostDeletedListener(this);
    adapter = new PostsAdapter(this, this);
    // accentColor must be a string that Color.parseColor accepts, otherwise that call throws.
    adapter.setAccentColor(Color.parseColor(getCurrentCommunity().accentColor));
    adapter.setLikeImageUrl(getCurrentCommunity().asset("like_icon", "standard_resolution"));
    // Paired with adapter.unsubscribe in onDestroy.
    adapter.subscribe();
    recyclerView.setAdapter(adapter);
    recyclerView.setOnLoadMoreListener(this);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    hashtagSubscription = getPresenter()
        .hashtag(getTag())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<Hashtag>() {
          @Override public void onNext(Hashtag hashtag) {
            getSupportActionBar().setTitle(hashtag.getDisplayTag());
          }
        });
    Amplitude.getInstance().logEvent("hashtag_viewed");
    // A null max id asks for the first page.
    getPosts(null);
  }

  @Override
  public HashtagPresenter onCreatePresenter() {
    return new HashtagPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }

    return handled;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    adapter.unsubscribe();
    RxUtil.unsubscribe(hashtagSubscription, postSubscription);
  }

  // OnLoadMoreListener

  @Override
  public void onLoadMore() {
    // The loading indicator stays on until getPosts' observer clears it in onNext or onError.
    recyclerView.setLoadingMore(true);
    // The smallest id loaded so far is sent as the max id, so the next page continues from the end
    // of the list.
    getPosts(adapter.getMinId());
  }

  // PostView.Listener

  @Override
  public void like(Post post) {
    likeExtension.like(post);
  }

  @Override
  public void likes(Post post) {
    startActivity(IntentFactory.likes(this, post.id));
  }

  @Override
  public void comments(Post post, boolean _new) {
    startActivity(IntentFactory.posts(this, post, _new));
  }

  @Override
  public void menu(Post post, View anchor) {
    postMenuExtension.show(post, anchor);
  }

  @Override
  public void user(User user) {
    startActivity(IntentFactory.user(this, user.id));
  }

  @Override
  public void hashtag(String hashtag) {
    startActivity(IntentFactory.hashtag(this, hashtag, true));
  }

  @Override
  public void mention(String username) {
    startActivity(IntentFactory.user(this, username));
  }

  @Override
  public void url(String url) {
    startActivity(IntentFactory.browser(this, url));
  }

  @Override
  public void share(Post post) {
    IntentFactory.share(this, post);
  }

  // OnPostDeletedListener

  @Override
  public void onPostDeleted(Post post) {
    // The post is taken out of the adapter, then the whole list is redrawn.
    adapter.remove(post);
    adapter.notifyDataSetChanged();
  }

  /**
   * Example: EXTRA_TAG "sunset" with EXTRA_AS_TAG true gives "#sunset", and with it false gives
   * "sunset". This value is used for both the title lookup and every page request.
   */
  private String getTag() {
    boolean asTag = getAsTag();
    String tag = getIntent().getStringExtra(EXTRA_TAG);
    if (asTag) {
      tag = "#" + tag;
    }
    return tag;
  }

  private boolean getAsTag() {
    return getIntent().getBooleanExtra(EXTRA_AS_TAG, false);
  }

  private void getPosts(String maxId) {
    // Cancelling the previous request keeps an older response from appending a page after a newer
    // one.
    RxUtil.unsubscribe(postSubscription);
    postSubscription = getPresenter()
        .posts(getTag(), maxId, null)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<List<Post>>() {
          @Override
          public void onNext(List<Post> posts) {
            recyclerView.setLoadingMore(false);
            // Each page is added after the posts already loaded, then the whole list is redrawn.
            adapter.addAll(posts);
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Throwable e) {
            // On failure the list stays as it was; only the indicator is cleared and the first
            // parsed error message is shown.
            recyclerView.setLoadingMore(false);
            Toast.makeText(HashtagActivity.this, ResponseError.parse(e).first(), Toast.LENGTH_SHORT).show();
          }
        });
  }
}
