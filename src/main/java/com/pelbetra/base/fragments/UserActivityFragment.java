/*
 * Shows one user's activity as an endlessly scrolling, pull-to-refresh list and passes actions on
 * its post cards to a presenter or to other screens. The user id and own-profile flag arrive in
 * the argument bundle built by newInstance. onCreateView hands the id to the presenter and asks
 * for the first page. The presenter answers through displayActivity, onReloadComplete and onError,
 * which append items, clear them or stop the spinners. Card, link and menu callbacks either call
 * the presenter to like, delete or flag a post, or start another activity.
 */
package com.pelbetra.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.UserActivityAdapter;
import com.pelbetra.base.contracts.UserActivityContract;
import com.pelbetra.base.extensions.PostMenuExtension;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.models.UserActivityGroup;
import com.pelbetra.base.presenters.UserActivityFeedPresenter;
import com.pelbetra.base.services.ActivityService;
import com.pelbetra.base.services.FlagsService;
import com.pelbetra.base.services.LikesService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.PostUtils;
import com.pelbetra.base.views.EndlessRecyclerView;
import com.pelbetra.base.views.LikeIconView;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

public class UserActivityFragment extends BaseFragment<UserActivityContract.Presenter>
        implements UserActivityContract.View,
        PostCardView.OnInteractionListener,
        EndlessRecyclerView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        PostMenuExtension.OnMenuClickListener {

    private static final String TAG = "UserActivityFragment";

    /**
     * Keys for the argument bundle, written by newInstance and read back in onCreateView.
     */
    private static final String EXTRA_USER_ID = "UserActivityFragment.extra_user_id";
    private static final String EXTRA_IS_CURRENT_USER = "UserActivityFragment.extra_is_current_user";

    @BindView(R.id.fragment_user_activity_swipe_refresh) protected SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.fragment_user_activity_recycler) protected EndlessRecyclerView recyclerView;
    @BindView(R.id.fragment_user_activity_no_content) protected TextView noContent;

    private boolean isCurrentUser;
    private UserActivityAdapter adapter;

    public UserActivityFragment() {
        // required
    }

    /**
     * Arguments go through a Bundle rather than a constructor so they survive when the system
     * recreates the fragment through the empty constructor above.
     */
    public static UserActivityFragment newInstance(String userId, boolean isCurrentUser) {
        UserActivityFragment fragment = new UserActivityFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_USER_ID, userId);
        args.putBoolean(EXTRA_IS_CURRENT_USER, isCurrentUser);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public UserActivityContract.Presenter onCreatePresenter() {
        // Each service is built on the base class's API service, and this fragment is passed last
        // so the presenter can call back into it as its view.
        return new UserActivityFeedPresenter(
                getApiService(), getPreferences(), getConfig(), getUploadManager(),
                new ActivityService(getApiService()),
                new LikesService(getApiService()),
                new FlagsService(getApiService()),
                new PostsService(getApiService()),
                this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_activity, container, false);
        ButterKnife.bind(this, view);

        isCurrentUser = getArguments().getBoolean(EXTRA_IS_CURRENT_USER);

        // This fragment is the adapter's interaction listener, so taps on cards come back to the
        // PostCardView.OnInteractionListener methods below.
        adapter = new UserActivityAdapter(getActivity(), getCurrentCommunity(), this);

        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setOnRefreshListener(this);

        // The user id must reach the presenter before loadMoreActivity asks for the first page for
        // that user.
        getPresenter().onViewAttached(getArguments().getString(EXTRA_USER_ID));
        getPresenter().loadMoreActivity();

        return view;
    }

    @Override
    public void onDestroy() {
        getPresenter().onViewDestroyed();
        super.onDestroy();
    }

    @Override
    public void displayActivity(List<UserActivityGroup> userActivity) {
        // Each delivered page ends the footer spinner started by onLoadMore and is then appended
        // to what the adapter already holds.
        recyclerView.setLoadingMore(false);

        adapter.addAll(userActivity);

        // The empty state depends on the adapter's total, not on this page. A first page of zero
        // groups shows the no-content text, while an empty later page leaves the filled list
        // visible.
        boolean showNoContent = adapter.getItemCount() == 0;
        noContent.setVisibility(showNoContent ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(showNoContent ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReloadComplete() {
        // A reload empties the list so new results replace the old ones instead of extending them.
        // Both spinners stop here because either a pull or a scroll may be in progress.
        adapter.clear();
        swipeRefresh.setRefreshing(false);
        recyclerView.setLoadingMore(false);
    }

    @Override
    public void onError(Throwable error) {
        // Both indicators are stopped as well, so the user can pull or scroll again after a
        // failure.
        showToast(error.toString());
        swipeRefresh.setRefreshing(false);
        recyclerView.setLoadingMore(false);
    }

    @Override
    public void onPostLiked(Post post) {

    }

    @Override
    public void onPostDeleted(Post post) {

    }

    @Override
    public void onPostFlagged(Post post) {

    }

    @Override
    public void onLoadMore() {
        // The list's loading footer stays on until displayActivity or onError turns it off.
        recyclerView.setLoadingMore(true);
        getPresenter().loadMoreActivity();
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);

        // reload is answered by onReloadComplete, which clears the list and hides this indicator.
        getPresenter().reload();
    }

    @Override
    public void onUserClicked(User user) {
        startActivity(IntentFactory.user(getContext(), user.id));
    }

    @Override
    public void onContentClicked(Post post, View view) {
        // Opens the same post screen as a comment click, but passes false where a comment click
        // passes its showKeyboard value.
        startActivity(IntentFactory.posts(getActivity(), post, false));
    }

    @Override
    public void onCommentClicked(Post post, boolean showKeyboard) {
        startActivity(IntentFactory.posts(getContext(), post, showKeyboard));
    }

    @Override
    public void onLiked(Post post, View view) {
        // Runs PostUtils.like on the tapped view and sends the like to the presenter. Only a
        // LikeIconView also has its icon flipped right away.
        PostUtils.like(view);

        getPresenter().likePost(post);

        if (view instanceof LikeIconView) {
            LikeIconView likeIcon = (LikeIconView) view;
            likeIcon.toggleLike();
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
    public void onMenuClicked(Post post, View view) {
        // This fragment is the menu's listener, so menu choices come back through onDeletePost,
        // onEditPost and onFlagPost below.
        PopupMenu menu = PostMenuExtension.buildPopupMenu(getActivity(), view, post, false, this);
        menu.show();
    }

    @Override
    public void hashtag(String hashtag) {
        startActivity(IntentFactory.hashtag(getContext(), hashtag, true));
    }

    @Override
    public void mention(String mention) {
        // A mention is opened by its text, through the same user intent that onUserClicked calls
        // with an id.
        startActivity(IntentFactory.user(getContext(), mention));
    }

    @Override
    public void url(String url) {
        startActivity(IntentFactory.browser(getContext(), url));
    }

    @Override
    public void onDeletePost(final Post post) {
        getPresenter().deletePost(post);
    }

    @Override
    public void onEditPost(Post post) {
        getActivity().startActivity(IntentFactory.editPost(getActivity(), post));
    }

    @Override
    public void onFlagPost(final Post post) {
        getPresenter().flagPost(post);
    }
}
