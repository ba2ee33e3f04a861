/*
 * Shows the community's post feed as a swipe-to-refresh, endlessly scrolling list backed by a
 * PostBannerAdapter that holds posts and an optional banner. onViewCreated binds the views, builds
 * the adapter and then starts four Rx subscriptions, each delivered on the main thread: community
 * changes that redraw the toolbar logo, the first page of posts, edits broadcast on Post.stream,
 * and newly uploaded posts. Every fetch of posts also refetches the banner. Whether a result
 * replaces the list or extends it depends on whether the swipe-refresh spinner is on. Card, link,
 * menu and banner callbacks either open other screens through IntentFactory or hand the work to
 * the like and post-menu extensions, and onDestroy releases all five subscriptions.
 */
package com.pelbetra.base.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.adapters.PostBannerAdapter;
import com.pelbetra.base.adapters.delegates.BannerAdapterDelegate;
import com.pelbetra.base.animation.BaseAnimatorListener;
import com.pelbetra.base.extensions.LikeExtension;
import com.pelbetra.base.extensions.PostMenuExtension;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.FeedPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.utils.UrlUtil;
import com.pelbetra.base.views.EndlessRecyclerView;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FeedFragment extends BaseFragment<FeedPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerView.OnLoadMoreListener, PostCardView.OnInteractionListener, PostMenuExtension.OnPostDeletedListener, BannerAdapterDelegate.BannerInteractionsListener {

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    @BindView(R.id.fragment_feed_toolbar_logo)
    protected ImageView toolbarImage;
    @BindView(R.id.fragment_feed_swipe_refresh)
    protected SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.fragment_feed_recycler)
    protected EndlessRecyclerView recyclerView;

    /**
     * Created in setupRecycler during onViewCreated; the Rx callbacks and the listener methods
     * below all write into it.
     */
    protected PostBannerAdapter adapter;
    /**
     * Each subscription is unsubscribed before it is reassigned, so at most one request of each
     * kind is live at a time; onDestroy releases all five.
     */
    protected Subscription postSubscription;
    protected Subscription communitySubscription;
    protected Subscription updateSubscription;
    protected Subscription createdPostsSubscription;
    protected Subscription bannerSubscription;

    /**
     * Both extensions are built in onCreate from the presenter; the menu extension reports
     * deletions back through onPostDeleted.
     */
    protected PostMenuExtension<FeedPresenter> postMenuExtension;
    protected LikeExtension<FeedPresenter> likeExtension;
    /**
     * Starts as the current community in onViewCreated and is replaced by each value emitted on
     * Community.stream; setupRecycler and setupToolbar both read it.
     */
    private Community community;

    @Override public FeedPresenter onCreatePresenter() {
        return new FeedPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postMenuExtension = new PostMenuExtension<>(getContext(), getCurrentUser(), getPresenter());
        likeExtension = new LikeExtension<>(getPresenter());
        postMenuExtension.setOnPostDeletedListener(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Must be assigned before setupRecycler and setupToolbar run, because both read it.
        community = getCurrentCommunity();
        setupSwipeRefresh();
        setupRecycler();
        setupToolbar();
        // Drops any earlier subscription so that a recreated view does not leave a second listener
        // on Community.stream.
        RxUtil.unsubscribe(communitySubscription);
        communitySubscription = Community.stream.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Community>() {
            @Override public void call(Community community) {
                FeedFragment.this.community = community;
                setupToolbar();
            }
        });
        // A null id requests the first page, and the call also starts a banner fetch.
        getPosts(null);
        listenForPostChanges();
        getCreatedPosts();
    }

    @Override public void onDestroy() {
        adapter.onDestroy();
        RxUtil.unsubscribe(postSubscription);
        RxUtil.unsubscribe(communitySubscription);
        RxUtil.unsubscribe(updateSubscription);
        RxUtil.unsubscribe(createdPostsSubscription);
        RxUtil.unsubscribe(bannerSubscription);
        super.onDestroy();
    }

    @Override public void onRefresh() {
        // The spinner is set explicitly so that the response handler in getPosts sees isRefreshing
        // and clears the list before adding the results.
        swipeRefresh.setRefreshing(true);
        getPosts(null);
    }

    @Override public void onLoadMore() {
        // Skips paging while a refresh is in flight, because getPosts would cancel the refresh
        // request and the refresh response would clear whatever the page added.
        if (swipeRefresh.isRefreshing())
            return;
        recyclerView.setLoadingMore(true);
        // The adapter's lowest id is passed as maxId, so the request continues past the last
        // loaded item.
        getPosts(adapter.getMinId());
    }

    @Override public void onUserClicked(User user) {
        startActivity(IntentFactory.user(getContext(), user.id));
    }

    @Override public void onContentClicked(Post post, View view) {
        startActivity(IntentFactory.posts(getActivity(), post, false));
    }

    @Override public void onCommentClicked(Post post, boolean showKeyboard) {
        startActivity(IntentFactory.posts(getContext(), post, showKeyboard));
    }

    @Override public void onLiked(Post post, View target) {
        // Plays the like effect on the tapped view immediately, before the request; the adapter
        // changes only when the server returns the updated post.
        PostUtils.like(target);
        likeExtension.like(post, new BaseObserver<Post>() {
            @Override public void onNext(Post post) {
                adapter.update(post);
            }

            @Override public void onError(Throwable tr) {
                super.onError(tr);
            }
        });
    }

    @Override public void onLikesClicked(Post post) {
        startActivity(IntentFactory.likes(getContext(), post.id));
    }

    @Override public void onShareClicked(Post post) {
        IntentFactory.share(getActivity(), post);
    }

    @Override public void onMenuClicked(Post post, View target) {
        postMenuExtension.show(post, target);
    }

    @Override public void hashtag(String hashtag) {
        startActivity(IntentFactory.hashtag(getContext(), hashtag, true));
    }

    @Override public void mention(String mention) {
        startActivity(IntentFactory.user(getContext(), mention));
    }

    @Override public void url(String url) {
        startActivity(IntentFactory.browser(getContext(), url));
    }

    /**
     * Called back by postMenuExtension, which registered this fragment as its listener in
     * onCreate.
     */
    @Override public void onPostDeleted(Post post) {
        adapter.remove(post);
    }

    /**
     * Refresh entry point for a host; the null check skips the call before onViewCreated has bound
     * the views, since getPosts touches swipeRefresh and the adapter.
     */
    public void update() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
            getPosts(null);
        }
    }

    /**
     * The null check makes this a no-op when no view is bound.
     */
    public void scrollToTop() {
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }

    /**
     * A null maxId fetches the first page, and a non-null id pages on from that item. Each call
     * also reloads the banner and cancels any post request still pending, so only the latest
     * response reaches the adapter.
     */
    private void getPosts(String maxId) {
        getFeedBanner();
        RxUtil.unsubscribe(postSubscription);
        postSubscription = getPresenter().getPosts(maxId, null).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Post>>() {
            @Override public void onNext(List<Post> posts) {
                // a pull-to-refresh replaces the list instead of appending to it
                if (swipeRefresh.isRefreshing())
                    adapter.clear();
                // Order matters: the refresh flag is read above before it is cleared here.
                swipeRefresh.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                adapter.addAll(posts);
            }

            @Override public void onError(Throwable tr) {
                // Clears both indicators on failure, so that onLoadMore's isRefreshing check does
                // not block later page loads.
                FeedFragment.super.showToast(tr.getMessage());
                recyclerView.setLoadingMore(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void listenForPostChanges() {
        RxUtil.unsubscribe(updateSubscription);
        // Any Post emitted on Post.stream replaces its matching item through adapter.update.
        updateSubscription = Post.stream.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Post>() {
            @Override public void call(Post post) {
                adapter.update(post);
            }
        });
    }

    private void getCreatedPosts() {
        RxUtil.unsubscribe(createdPostsSubscription);
        createdPostsSubscription = getUploadManager().getRxCreate().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Post>() {
                    @Override public void onNext(Post post) {
                        // Non-root posts are ignored and never enter the feed.
                        if (!post.isRoot())
                            return;
                        // new posts go below any sponsored items at the top; with none other, at
                        // the end
                        int index = adapter.findFirstUnsponsoredIndex();
                        // For example, if findFirstUnsponsoredIndex returns 2, the new post takes
                        // position 2 and later items shift down; with 5 items and a result of -1,
                        // it goes to position 5.
                        adapter.add(index != -1 ? index : adapter.getItemCount(), post);
                    }
                });
    }

    private void getFeedBanner() {
        RxUtil.unsubscribe(bannerSubscription);
        // Refetched on every getPosts call, so a refresh or a page load also refreshes the banner;
        // the previous banner request is cancelled first.
        bannerSubscription = getPresenter().feedBanner().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FeedBanner>() {
                    @Override public void onNext(final FeedBanner feedBanner) {
                        adapter.setBanner(feedBanner);
                    }

                    @Override public void onError(Throwable tr) {
                        super.onError(tr);
                    }
                });
    }

    @Override public void onBannerClick(FeedBanner feedBanner) {
        UrlUtil.openUrl(getContext(), feedBanner.url, getCurrentUser());
    }

    @Override public void onBannerDismiss(View view, final FeedBanner feedBanner) {
        // The parent of the tapped view is cast to RelativeLayout, and the cast throws if it is
        // another type; that parent fades to transparent over 500 ms.
        final RelativeLayout animateView = (RelativeLayout) view.getParent();
        animateView.animate().setDuration(500).alpha(0).setListener(new BaseAnimatorListener() {
            // Only after the fade ends is the banner id appended to the stored dismissed list,
            // which is read, extended and written back whole, and the banner cleared from the
            // adapter.
            @Override public void onAnimationEnd(Animator animation) {
                List<String> ids = getPreferences().getDismissedFeedBannerIds();
                ids.add(feedBanner.id);
                getPreferences().setDismissedFeedBannerIds(ids);
                adapter.setBanner(null);
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(this);
        // The spinner starts on, so the initial load from onViewCreated is treated as a refresh.
        swipeRefresh.setRefreshing(true);
    }

    private void setupRecycler() {
        // The fragment serves as both the post-card listener and the banner listener.
        adapter = new PostBannerAdapter(getContext(), community, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void setupToolbar() {
        // When the lookup returns null or an empty string, TextUtils.isEmpty sends it to the
        // launcher icon; otherwise Glide loads the returned image into the toolbar logo.
        String navBarImage = community.asset("navigation_bar_image", "standard_resolution");
        if (TextUtils.isEmpty(navBarImage))
            toolbarImage.setImageResource(R.mipmap.ic_launcher);
        else
            Glide.with(this).load(navBarImage).into(toolbarImage);
    }
}
