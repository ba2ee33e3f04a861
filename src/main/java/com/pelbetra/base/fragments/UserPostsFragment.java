/*
 * Shows one user's posts in an endlessly scrolling list with pull-to-refresh and passes each post
 * action to a presenter. Creation binds the views, builds the adapter and registers the fragment
 * as load-more and refresh listener. It then hands the user id to the presenter and asks for the
 * first page. The presenter answers through the view callbacks: displayPosts appends a page,
 * onReloadComplete empties the list, and onError stops the spinners. Taps on users, posts,
 * hashtags, mentions and links open other screens through IntentFactory, while like, delete and
 * flag go to the presenter.
 */
package com.pelbetra.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.UserPostsAdapter;
import com.pelbetra.base.contracts.UserPostsContract;
import com.pelbetra.base.extensions.PostMenuExtension;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.UserPostsPresenter;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.views.EndlessRecyclerView;
import com.pelbetra.base.views.LikeIconView;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

public class UserPostsFragment extends BaseFragment<UserPostsContract.Presenter> implements UserPostsContract.View, PostCardView.OnInteractionListener, EndlessRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, PostMenuExtension.OnMenuClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_CURRENT_USER = "extra_is_current_user";

    @BindView(R.id.fragment_user_posts_swipe_refresh)
    protected SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.fragment_user_posts_no_content)
    protected TextView noContent;

    @BindView(R.id.fragment_user_posts_recycler)
    protected EndlessRecyclerView recyclerView;

    /**
     * Copied from the arguments in onCreateView and passed on to the post menu builder.
     */
    private boolean isCurrentUser;
    private UserPostsAdapter adapter;

    public static UserPostsFragment newInstance(String userId, boolean isCurrentUser) {
        UserPostsFragment fragment = new UserPostsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_ID, userId);
        args.putBoolean(EXTRA_CURRENT_USER, isCurrentUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public UserPostsContract.Presenter onCreatePresenter() {
        // The presenter gets its own posts, likes and flags services, each built on the shared API
        // service, and this fragment as its view.
        return new UserPostsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager(),
                new PostsService(getApiService()),
                new LikesService(getApiService()),
                new FlagsService(getApiService()),
                this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_user_posts, container, false);
        ButterKnife.bind(this, view);

        isCurrentUser = getArguments().getBoolean(EXTRA_CURRENT_USER);

        adapter = new UserPostsAdapter(getContext(), getCurrentCommunity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        swipeRefresh.setOnRefreshListener(this);

        // The user id is handed over before the first page is requested.
        getPresenter().onViewAttached(getArguments().getString(EXTRA_USER_ID));
        getPresenter().loadMorePosts();

        return view;
    }

    @Override
    public void onDestroy() {
        getPresenter().onViewDestroyed();
        super.onDestroy();
    }

    @Override
    public void displayPosts(List<Post> posts) {
        // Appends instead of replacing, then shows the empty-state text only when the adapter
        // holds no items at all. An empty page after earlier pages therefore keeps the list
        // visible.
        recyclerView.setLoadingMore(false);
        adapter.addAll(posts);
        boolean noContent = adapter.getItemCount() == 0;
        this.noContent.setVisibility(noContent ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(noContent ? View.GONE : View.VISIBLE);
    }

    @Override
    public void addOrUpdatePost(Post post) {
        // When update reports no match, the post is treated as new: it is inserted at the top and
        // the list is scrolled to it.
        if (!adapter.update(post)) {
            adapter.add(0, post);
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onReloadComplete() {
        // Discards all current posts, so whatever arrives next through displayPosts starts a fresh
        // list. Both the pull-to-refresh and the load-more spinners stop.
        adapter.clear();
        swipeRefresh.setRefreshing(false);
        recyclerView.setLoadingMore(false);
    }

    @Override
    public void onError(Throwable throwable) {
        // Shows the raw exception text and stops both spinners, so a failed page or reload does
        // not leave an indicator running.
        showToast(throwable.toString());
        swipeRefresh.setRefreshing(false);
        recyclerView.setLoadingMore(false);
    }

    @Override
    public void onPostLiked(Post post) {

    }

    @Override
    public void onPostDeleted(Post post) {
        adapter.remove(post);
    }

    @Override
    public void onPostFlagged(Post post) {

    }

    @Override
    public void onLoadMore() {
        // The loading flag is set before the next page is requested and cleared again in
        // displayPosts, onReloadComplete or onError.
        recyclerView.setLoadingMore(true);
        getPresenter().loadMorePosts();
    }

    @Override
    public void onRefresh() {
        recyclerView.setOnLoadMoreListener(this);
        swipeRefresh.setRefreshing(true);
        getPresenter().reload();
    }

    @Override
    public void onUserClicked(User user) {
        startActivity(IntentFactory.user(getContext(), user.id));
    }

    @Override
    public void onContentClicked(Post post, View view) {
        // Opens the post screen with the keyboard flag off; onCommentClicked builds the same
        // intent but forwards its own flag.
        startActivity(IntentFactory.posts(getActivity(), post, false));
    }

    @Override
    public void onCommentClicked(Post post, boolean showKeyboard) {
        startActivity(IntentFactory.posts(getContext(), post, showKeyboard));
    }

    @Override
    public void onLiked(Post post, View view) {
        // PostUtils.like and the presenter request run for any view; the icon is flipped locally
        // only when the tapped view is a LikeIconView.
        PostUtils.like(view);
        getPresenter().likePost(post);
        if (view instanceof LikeIconView) {
            ((LikeIconView) view).toggleLike();
        }
    }

    @Override
    public void onLikesClicked(Post post) {
        startActivity(IntentFactory.likes(getContext(), post.id));
    }

    @Override
    public void onShareClicked(Post post) {
        IntentFactory.share(getActivity(), post);
    }

    @Override
    public void onMenuClicked(Post post, View anchor) {
        // isCurrentUser from the arguments is passed through so the menu can vary by it; the
        // chosen action comes back to onDeletePost, onEditPost or onFlagPost.
        PopupMenu menu = PostMenuExtension.buildPopupMenu(getActivity(), anchor, post, isCurrentUser, this);
        menu.show();
    }

    @Override
    public void hashtag(String tag) {
        startActivity(IntentFactory.hashtag(getContext(), tag, true));
    }

    @Override
    public void mention(String name) {
        startActivity(IntentFactory.user(getContext(), name));
    }

    @Override
    public void url(String url) {
        startActivity(IntentFactory.browser(getContext(), url));
    }

    @Override
    public void onDeletePost(Post post) {
        getPresenter().deletePost(post);
    }

    @Override
    public void onEditPost(Post post) {
        getActivity().startActivity(IntentFactory.editPost(getActivity(), post));
    }

    @Override
    public void onFlagPost(Post post) {
        getPresenter().flagPost(post);
    }
}
