/*
 * Shows either a post's comments or, in replies mode, a post with its reply thread, in an endless
 * list with swipe-to-refresh. onViewCreated builds the adapter and starts the first load. In
 * comments mode getPosts pages by the adapter's minimum id; in replies mode getReplies and
 * getMostRecentReplies add reply pages at the top or the bottom. Network subscriptions share one
 * CompositeSubscription that onDestroy releases, while the upload manager's stream of created
 * posts is held apart so it can be replaced. The host activity must implement ReplyCreator, which
 * then holds this fragment's refresh listener.
 */
package com.pelbetra.base.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.activities.ReplyCreator;
import com.pelbetra.base.adapters.CommentViewAdapter;
import com.pelbetra.base.adapters.PostReplyAdapter;
import com.pelbetra.base.extensions.LikeExtension;
import com.pelbetra.base.extensions.PostMenuExtension;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.PostsPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.EndlessRecyclerView;
import com.pelbetra.base.views.PostView;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PostsFragment extends BaseFragment<PostsPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, PostView.Listener, EndlessRecyclerView.OnLoadMoreListener,
        PostMenuExtension.OnPostDeletedListener, PostReplyAdapter.LoadMoreRepliesViewHolder.Listener {

    private static final String EXTRA_POST_ID = "post_id";
    private static final String EXTRA_REPLIES = "replies";
    /**
     * Adapter position that scrollToTop targets, so position 0 is never the scroll target.
     */
    private static final int TOP_COMMENT_POSITION = 1;

    @BindView(R.id.recycler_view) protected EndlessRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh) protected SwipeRefreshLayout swipRefresh;

    protected CommentViewAdapter adapter;
    /**
     * Collects the subscriptions made by getPosts, getReplies, getMostRecentReplies and
     * setupCommentView. In RxJava 1 a CompositeSubscription that has been unsubscribed also
     * unsubscribes anything added to it later.
     */
    protected final CompositeSubscription subscription = new CompositeSubscription();
    public ReplyCreator replyCreator;
    private PostUtils.ImageDisplayer imageDisplayer;
    private PostUtils.VideoDisplayer videoDisplayer;
    /**
     * Kept out of the composite so getCreatedReplies can drop the previous subscription before
     * making a new one.
     */
    protected Subscription createdPostsSubscription;
    /**
     * True until the first replies page arrives; that page is the only one in getReplies that
     * turns stack-from-end on.
     */
    private boolean initialLoad = true;
    private LikeExtension<PostsPresenter> likeExtension;
    private PostMenuExtension<PostsPresenter> menuExtension;

    /**
     * Throws on a null or empty id; isReplies selects the reply-thread mode read back by
     * isRepliesView.
     */
    public static PostsFragment newInstance(String postId, boolean isReplies) {
        if (TextUtils.isEmpty(postId)) throw new IllegalArgumentException("Post id is required");
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_POST_ID, postId);
        arguments.putBoolean(EXTRA_REPLIES, isReplies);
        PostsFragment fragment = new PostsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Sets no replies flag, so getBoolean returns its default false and the fragment runs in
     * comments mode.
     */
    public static PostsFragment newInstance(String postId) {
        if (TextUtils.isEmpty(postId)) throw new IllegalArgumentException("Post id is required");
        PostsFragment fragment = new PostsFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_POST_ID, postId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Both extensions use the same presenter as the list. The image and video displayers stay null
     * unless the activity implements those interfaces, and they reach the adapter as null.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.likeExtension = new LikeExtension<>(getPresenter());
        this.menuExtension = new PostMenuExtension<>(getContext(), getCurrentUser(), getPresenter());
        menuExtension.setOnPostDeletedListener(this);
        if (getActivity() instanceof PostUtils.ImageDisplayer) {
            this.imageDisplayer = (PostUtils.ImageDisplayer) getActivity();
        }
        if (getActivity() instanceof PostUtils.VideoDisplayer) {
            this.videoDisplayer = (PostUtils.VideoDisplayer) getActivity();
        }
    }

    @Override public PostsPresenter onCreatePresenter() {
        return new PostsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_posts, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The adapter field outlives the view, so when the view is recreated the old adapter's
        // subscriptions are released before it is replaced.
        if (adapter != null) {
            adapter.unsubscribe();
        }
        adapter = new CommentViewAdapter(getContext(), getCurrentCommunity(), this, isRepliesView(), this, imageDisplayer, videoDisplayer);
        // Color.parseColor throws IllegalArgumentException if the community's accent color string
        // is not a colour it recognises.
        adapter.setAccentColor(Color.parseColor(getCurrentCommunity().accentColor));
        adapter.setLikeImageUrl(getCurrentCommunity().asset("like_icon", "standard_resolution"));
        adapter.setHideComments(true);
        adapter.subscribe();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        swipRefresh.setOnRefreshListener(this);
        // Set before loading because getPosts clears the adapter only while refreshing, so the
        // first page replaces whatever the adapter held.
        swipRefresh.setRefreshing(true);
        // Replies mode loads the parent post and its newest replies together. Comments mode loads
        // the comments, and setupCommentView loads the post separately.
        if (isRepliesView()) {
            getReplies(getPostId(), null);
        } else {
            getPosts(null);
            setupCommentView();
        }
        // Runs in both modes, so new replies from the upload manager appear without a reload.
        getCreatedReplies();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        adapter.unsubscribe();
        subscription.unsubscribe();
        RxUtil.unsubscribe(createdPostsSubscription);
    }

    /**
     * A host that does not implement ReplyCreator turns the ClassCastException into a
     * RuntimeException. Each attach registers this fragment as the refresh listener again.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            replyCreator = (ReplyCreator) getActivity();
            listenForRefresh();
        } catch (ClassCastException e) {
            throw new RuntimeException("PostFragment expects interface - ReplyCreator.class");
        }
    }

    /**
     * Makes this fragment the host's one refresh listener. The host calls it again when a popped
     * replies fragment hands the slot back.
     */
    public void listenForRefresh() {
        // refresh(true) reloads and also scrolls near the top. onReply redraws the list and, if
        // asked, scrolls to the post whose id is pos.
        replyCreator.setRefreshListener(new ReplyCreator.Refreshable() {
            @Override
            public void refresh(boolean refresh) {
                onRefresh();

                if (refresh) {
                    scrollToTop();
                }
            }

            @Override
            public void onReply(boolean smoothScrollTo, String pos) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (smoothScrollTo) {
                        smoothScrollToComment(pos);
                    }
                }
            }
        });
    }

    /**
     * Replies mode fetches the newest page and appends it at the bottom without clearing. Comments
     * mode reloads the first page (null cursor), and because refreshing is now true, getPosts
     * clears the old items first.
     */
    @Override public void onRefresh() {
        swipRefresh.setRefreshing(true);
        if (isRepliesView()) {
            getMostRecentReplies(getPostId());
        } else {
            getPosts(null);
        }
    }

    @Override public void like(Post post) { likeExtension.like(post); }

    @Override public void likes(Post post) { startActivity(IntentFactory.likes(getContext(), post.id)); }

    @Override public void comments(Post post, boolean focus) { PostUtils.comments(getContext(), replyCreator, post); }

    @Override public void user(User user) {
        startActivity(IntentFactory.user(getContext(), user.id));
    }

    @Override public void menu(Post post, View view) { menuExtension.show(post, view); }

    @Override public void hashtag(String hashtag) { startActivity(IntentFactory.hashtag(getContext(), hashtag, true)); }

    @Override public void mention(String username) {
        startActivity(IntentFactory.user(getContext(), username));
    }

    @Override public void url(String url) { startActivity(IntentFactory.browser(getContext(), url)); }

    @Override public void share(Post post) { IntentFactory.share(getActivity(), post); }

    /**
     * Uses the smallest id in the adapter as the cursor for the next page. The loading-more flag
     * is cleared in getPosts on both success and error. This path always calls getPosts, whatever
     * the mode.
     */
    @Override public void onLoadMore() {
        recyclerView.setLoadingMore(true);
        getPosts(adapter.getMinId());
    }

    @Override public void onPostDeleted(Post post) {
        adapter.remove(post);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the page of post.id's replies that follows lastPostId.
     */
    @Override public void loadMoreReplies(Post post, String lastPostId) {
        getReplies(post.id, lastPostId);
    }

    /**
     * A null next asks for the first page; otherwise next is the cursor passed on to the
     * presenter.
     */
    private void getPosts(String next) {
        subscription.add(getPresenter().comments(getPostId(), false, next, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<Post>>() {
                    @Override public void onNext(List<Post> posts) {
                        // Tells a refresh from paging: a refresh with 20 items showing clears them
                        // and shows the new page, while load-more keeps them and appends the new
                        // posts.
                        if (swipRefresh.isRefreshing()) {
                            adapter.clear();
                        }
                        recyclerView.setLoadingMore(false);
                        swipRefresh.setRefreshing(false);
                        adapter.addAll(posts);
                        adapter.notifyDataSetChanged();
                    }

                    @Override public void onError(Throwable tr) {
                        recyclerView.setLoadingMore(false);
                        swipRefresh.setRefreshing(false);
                        Toast.makeText(getContext(), ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * The presenter emits an array whose element 0 is the parent post and element 1 is the reply
     * list. Stack-from-end is off while items are inserted.
     */
    private void getReplies(@NonNull String id, @Nullable String next) {
        recyclerView.getLayoutManager().setStackFromEnd(false);
        subscription.add(getPresenter().replies(id, next)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object[]>() {
                    @Override public void onNext(Object[] data) {

                        swipRefresh.setRefreshing(false);
                        // Reverses the presenter's list in place before it is inserted at the top.
                        Collections.reverse((List) data[1]);
                        int itemCount = adapter.getItemCount();
                        // The parent post goes in only when the list is empty, so later pages from
                        // loadMoreReplies do not add it again.
                        if (itemCount == 0) {
                            adapter.add(0, (Post) data[0]);
                        }
                        adapter.insertAtTop((List<Post>) data[1]);
                        adapter.notifyDataSetChanged();
                        if (initialLoad) {
                            recyclerView.getLayoutManager().setStackFromEnd(true);
                            initialLoad = false;
                        }
                    }
                }));
    }

    /**
     * Fetches the first (newest) replies page. It reverses it the same way as getReplies, hands it
     * to insertNewPostsAtBottom, and sets stack-from-end after every refresh.
     */
    private void getMostRecentReplies(@NonNull String id) {
        recyclerView.getLayoutManager().setStackFromEnd(false);
        subscription.add(getPresenter().replies(id, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object[]>() {
                    @Override public void onNext(Object[] data) {
                        swipRefresh.setRefreshing(false);
                        Collections.reverse((List) data[1]);
                        adapter.insertNewPostsAtBottom((List<Post>) data[1]);
                        adapter.notifyDataSetChanged();
                        recyclerView.getLayoutManager().setStackFromEnd(true);
                    }

                    @Override public void onError(Throwable tr) {
                        Log.d("onError", "onError");
                        swipRefresh.setRefreshing(false);
                        Toast.makeText(getContext(), ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Dropping the old subscription first keeps one live listener, so a second call does not add
     * each created post twice.
     */
    public void getCreatedReplies() {
        RxUtil.unsubscribe(createdPostsSubscription);
        createdPostsSubscription = getUploadManager().getRxCreate().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Post>() {
            @Override
            public void onNext(Post post) {
                adapter.addReply(post);
            }
        });
    }

    /**
     * Relies on arguments set by newInstance; a fragment built any other way has none.
     */
    public String getPostId() {
        return getArguments().getString(EXTRA_POST_ID);
    }

    public boolean isRepliesView() { return getArguments().getBoolean(EXTRA_REPLIES); }

    private void scrollToTop() {
        recyclerView.smoothScrollToPosition(TOP_COMMENT_POSITION);
    }

    /**
     * Adapter lookup plus one gives the list position: a post at index 4 becomes position 5, and a
     * lookup of -1 gives 0, which stops here.
     */
    private void smoothScrollToComment(String pos) {
        final int scrollPosition = adapter.getPostPositionById(pos) + 1;
        if (scrollPosition == 0) return;
        int firstVisible = recyclerView.getLayoutManager().findFirstCompletelyVisibleItemPosition();
        int lastVisible = recyclerView.getLayoutManager().findLastCompletelyVisibleItemPosition();
        // When the target is already fully on screen, nothing scrolls it there, so a 100 ms delay
        // lets the data change lay out before the view's bottom is used.
        if (scrollPosition >= firstVisible && scrollPosition <= lastVisible) {
            Handler scrollHandler = new Handler();
            scrollHandler.postDelayed(new Runnable() {
                public void run() {
                    View view = recyclerView.findViewHolderForAdapterPosition(scrollPosition).itemView;
                    int bottomSpace = view.getBottom();
                    recyclerView.scrollTo(0, bottomSpace);
                }
            }, 100);
        } else {
            // Otherwise the listener waits for the smooth scroll to go idle. It removes itself
            // only once the view holder at the target exists, so it keeps firing on later idle
            // states until then.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.ViewHolder viewHolder = PostsFragment.this.recyclerView.findViewHolderForAdapterPosition(scrollPosition);
                        if (viewHolder != null) {
                            int bottomSpace = viewHolder.itemView.getBottom();
                            recyclerView.removeOnScrollListener(this);
                            recyclerView.scrollTo(0, bottomSpace);
                        }
                    }
                }
            });

            // Starts the scroll whose idle state the listener above waits for.
            recyclerView.smoothScrollToPosition(scrollPosition);
        }
    }

    /**
     * Comments mode only: fetches the post itself and sets it on the adapter, clearing both
     * loading indicators on success or failure.
     */
    protected void setupCommentView() {
        subscription.add(getPresenter().post(getPostId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Post>() {
                    @Override public void onNext(Post post) {
                        recyclerView.setLoadingMore(false);
                        swipRefresh.setRefreshing(false);
                        adapter.setPost(post);
                        adapter.notifyDataSetChanged();
                    }

                    @Override public void onError(Throwable tr) {
                        swipRefresh.setRefreshing(false);
                        recyclerView.setLoadingMore(false);
                        Toast.makeText(getContext(), ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
