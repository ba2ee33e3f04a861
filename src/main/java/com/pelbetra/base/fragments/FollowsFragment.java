/*
 * Lists the followers or followings of one user in an endlessly scrolling list. newInstance stores
 * the user id and a follow type in the arguments, and the type picks both the adapter mode and the
 * presenter call. onViewCreated configures a FollowsAdapter with the user id and the community
 * accent colour, then loads the first page. Later pages come from onLoadMore, and each load
 * replaces the single held subscription.
 */
package com.pelbetra.base.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.FollowsAdapter;
import com.pelbetra.base.models.Follow;
import com.pelbetra.base.models.ResponseError;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.FollowsPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RxUtil;
import com.pelbetra.base.views.EndlessRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FollowsFragment extends BaseFragment<FollowsPresenter> implements FollowsAdapter.Listener, EndlessRecyclerView.OnLoadMoreListener {
  private static final String EXTRA_USER_ID = "user_id";
  private static final String EXTRA_FOLLOW_TYPE = "follow_type";

  @BindView(R.id.recycler_view) protected EndlessRecyclerView mRecyclerView;

  protected FollowsAdapter mAdapter;
  /**
   * Shared by the first load and by paging; getFollows cancels it before each request, and
   * onDestroy cancels it at the end.
   */
  protected Subscription mSubscription;

  public static FollowsFragment newInstance(String userId, int followType) {
    FollowsFragment fragment = new FollowsFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_USER_ID, userId);
    args.putInt(EXTRA_FOLLOW_TYPE, followType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public FollowsPresenter onCreatePresenter() {
    return new FollowsPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_follows, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    mAdapter = new FollowsAdapter(getContext());
    mAdapter.setUserId(getUserId());
    // Color.parseColor throws IllegalArgumentException if the community's accentColor is not a
    // valid colour string.
    mAdapter.setAccentColor(Color.parseColor(getCurrentCommunity().accentColor));
    mAdapter.setListener(this);
    mAdapter.setFollowers(getFollowType() == 0);
    mRecyclerView.setOnLoadMoreListener(this);
    mRecyclerView.setAdapter(mAdapter);
    // Passing null for both ids requests the first page.
    getFollows(null, null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    RxUtil.unsubscribe(mSubscription);
  }

  @Override
  public void onLoadMore() {
    mRecyclerView.setLoadingMore(true);
    // The adapter's lowest id goes in the second (minId) position with the first left null, and
    // the response is appended to what is already listed.
    getFollows(null, mAdapter.getMinId());
  }

  @Override
  public void user(User user) {
    startActivity(IntentFactory.user(getContext(), user.id));
  }

  private String getUserId() {
    // Requires the fragment to have been created through newInstance, which supplies the arguments
    // bundle.
    return getArguments().getString(EXTRA_USER_ID);
  }

  private int getFollowType() {
    return getArguments().getInt(EXTRA_FOLLOW_TYPE);
  }

  // follow type 0 lists followers, anything else lists followings
  private boolean getFollowers() {
    return getFollowType() == 0;
  }


  private void getFollows(String maxId, String minId) {
    RxUtil.unsubscribe(mSubscription);
    // One observer serves both branches below; it appends each page and then notifies the adapter
    // that its whole data set changed.
    BaseObserver<List<Follow>> subscriber = new BaseObserver<List<Follow>>() {
      @Override
      public void onNext(List<Follow> follows) {
        mRecyclerView.setLoadingMore(false);
        mAdapter.addAll(follows);
        mAdapter.notifyDataSetChanged();
      }

      @Override
      public void onError(Throwable tr) {
        // Shows the first message that ResponseError.parse extracts from the failure.
        Toast.makeText(getContext(), ResponseError.parse(tr).first(), Toast.LENGTH_SHORT).show();
      }
    };
    if (getFollowers()) {
      mSubscription = getPresenter().getFollowers(getUserId(), maxId, minId)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    } else {
      mSubscription = getPresenter().getFollowings(getUserId(), maxId, minId)
        .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
  }
}
