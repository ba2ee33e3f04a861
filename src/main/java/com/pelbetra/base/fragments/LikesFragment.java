/*
 * Shows who liked one post, with pull-to-refresh and endless scrolling. The post id comes from the
 * arguments set by newInstance. Each load goes through getLikes, which cancels the previous
 * request so that only one is live. When the swipe spinner is on, a response first clears the
 * adapter; otherwise it is appended as the next page. Tapping a user opens that user's profile.
 */
package com.pelbetra.base.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.LikesAdapter;
import com.pelbetra.base.models.Like;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.LikesPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.EndlessRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LikesFragment extends BaseFragment<LikesPresenter> implements LikesAdapter.Listener, SwipeRefreshLayout.OnRefreshListener, EndlessRecyclerView.OnLoadMoreListener {
  private static final String EXTRA_POST_ID = "post_id";

  @BindView(R.id.swipe_refresh) protected SwipeRefreshLayout mSwipeRefresh;
  @BindView(R.id.recycler_view) protected EndlessRecyclerView mRecyclerView;

  protected LikesAdapter mAdapter;
  /**
   * A single subscription serves both refresh and paging, and onDestroy releases it.
   */
  protected Subscription mSubscription;

  public static LikesFragment newInstance(String postId) {
    LikesFragment fragment = new LikesFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_POST_ID, postId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public LikesPresenter onCreatePresenter() {
    return new LikesPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_likes, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    mAdapter = new LikesAdapter(getContext(), getCurrentUser());
    mAdapter.setListener(this);
    // parseColor throws if the community's accentColor is not a valid colour string.
    mAdapter.setAccentColor(Color.parseColor(getCurrentCommunity().accentColor));
    mRecyclerView.setOnLoadMoreListener(this);
    mRecyclerView.setAdapter(mAdapter);
    mSwipeRefresh.setOnRefreshListener(this);
    // The first load runs with the spinner off, so its results are appended to the empty adapter.
    getLikes(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    RxUtil.unsubscribe(mSubscription);
  }

  @Override
  public void user(User user) {
    startActivity(IntentFactory.user(getContext(), user.id));
  }

  @Override
  public void onRefresh() {
    // Setting the spinner here is what makes onNext clear the list before it adds the fresh likes.
    mSwipeRefresh.setRefreshing(true);
    getLikes(null);
  }

  @Override
  public void onLoadMore() {
    mRecyclerView.setLoadingMore(true);
    // The lowest loaded id is passed as maxId to fetch the next page; if a refresh is still
    // pending, getLikes cancels it.
    getLikes(mAdapter.getMinId());
  }

  private void getLikes(String maxId) {
    RxUtil.unsubscribe(mSubscription);
    // getLikes takes the post id, then maxId, then minId.
    mSubscription = getPresenter().getLikes(getPostId(), maxId, null)
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<Like>>() {
        @Override
        public void onNext(List<Like> likes) {
          // Checked before the spinner is turned off below, so these steps must stay in this
          // order.
          if (mSwipeRefresh.isRefreshing()) {
            mAdapter.clear();
          }
          mRecyclerView.setLoadingMore(false);
          mSwipeRefresh.setRefreshing(false);
          mAdapter.addAll(likes);
          mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable tr) {
          // Both indicators are cleared on failure, so the user can retry by pulling or by
          // scrolling.
          mRecyclerView.setLoadingMore(false);
          mSwipeRefresh.setRefreshing(false);
          Toast.makeText(getContext(), ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
        }
      });
  }

  private String getPostId() {
    // Requires creation through newInstance, which stores the post id.
    return getArguments().getString(EXTRA_POST_ID);
  }
}
