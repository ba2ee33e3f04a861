/*
 * Shows one discover feed as a two-column staggered grid with pull-to-refresh and paging on
 * scroll. onViewCreated builds the grid and starts the first request. getContent asks the
 * presenter for posts, users and tags of getType() using the cursor map ids, hands the result to
 * the adapter and keeps the cursors it returns for the next page. The loading flag gates the
 * scroll listener so that a new page is not requested while one is pending, and onRefresh resets
 * the cursors before reloading with the refresh flag set.
 */
package com.pelbetra.base.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.adapters.DiscoverGridAdapter;
import com.pelbetra.base.presenters.DiscoverPresenter;
import com.pelbetra.base.utils.BaseObserver;
import com.pelbetra.base.utils.RxUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiscoverContentFragment extends BaseFragment<DiscoverPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    public static DiscoverContentFragment newInstance() {
        return new DiscoverContentFragment();
    }

    /**
     * Returned by the base getType; the subclasses in this document override getType instead of
     * setting it.
     */
    protected String pageTitle;

    protected DiscoverGridAdapter discoverAdapter;

    /**
     * One cursor per result kind, keyed "post", "user" and "tag". It is sent with every request
     * and replaced by the map each response returns.
     */
    protected Map<String, String> ids;
    /**
     * Starts true so the scroll listener cannot ask for another page before the first request made
     * in onViewCreated has finished.
     */
    private boolean loading = true;
    /**
     * The single pending content request; each new request and onDestroy unsubscribe it first.
     */
    protected Subscription subscription;

    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public DiscoverPresenter onCreatePresenter() {
        return new DiscoverPresenter(getApiService(), getPreferences(), getConfig(), getUploadManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        swipeRefresh.setOnRefreshListener(this);

        discoverAdapter = new DiscoverGridAdapter(getContext());
        discoverAdapter.setPresenter(getPresenter());
        // The adapter takes its accent color from the current community's hex string, parsed here.
        discoverAdapter.setAccentColor(Color.parseColor(getPreferences().getCurrentCommunity().accentColor));
        // The three cursors start empty; onRefresh rebuilds the same map to go back to this state.
        ids = new HashMap();
        ids.put("post", "");
        ids.put("user", "");
        ids.put("tag", "");

        RecyclerView cardView = (RecyclerView) view.findViewById(R.id.recyclerView);
        cardView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With 32 the decoration uses 16 around each card, so neighbouring cards end up 32 apart.
        cardView.addItemDecoration(new SpacesItemDecoration(32));
        cardView.setItemAnimator(null);
        cardView.setAdapter(discoverAdapter);

        cardView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages only when no request is pending. Example: first visible positions start at
                // 10, 6 children are attached and the adapter holds 16 items, so 10 + 6 >= 16 asks
                // for the next page.
                if (!(loading)) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] pastVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                    if ((pastVisibleItems[0] + layoutManager.getChildCount()) >= layoutManager.getItemCount()) {
                        // Set before the call so further scroll events cannot start a second
                        // request; onNext or onError sets it back to false.
                        loading = true;
                        getContent(false);
                    }
                }
            }
        });

        // The first page loads without the refresh flag, as a plain append.
        getContent(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight so its callbacks do not touch the adapter or views after
        // the fragment is destroyed.
        RxUtil.unsubscribe(subscription);
    }

    public void getContent(final boolean isRefresh) {
        // Drops any earlier request so that only the latest result reaches the adapter and updates
        // ids.
        RxUtil.unsubscribe(subscription);
        subscription = getPresenter().getContent(getType(), ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DiscoverPresenter.DiscoverData>() {
                    @Override
                    public void onNext(DiscoverPresenter.DiscoverData data) {
                        // isRefresh comes from the caller: true from onRefresh and false for the
                        // first load and scroll paging. The upper-cased type is passed along as
                        // the section label.
                        discoverAdapter.setData(data.getPosts(), data.getUsers(), data.getTags(), getType().toUpperCase(), isRefresh);
                        // Keeps the cursors for the next page and clears loading.
                        ids = data.getIds();
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clears the gate on failure as well, so later scrolling can try again,
                        // and stops the refresh spinner.
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    public String getType() {
        return pageTitle;
    }

    public void onRefresh() {
        // A new map replaces the cursors so the refreshed request starts from the same empty
        // cursors as the first load.
        ids = new HashMap();
        ids.put("post", "");
        ids.put("user", "");
        ids.put("tag", "");
        getContent(true);
    }

    /**
     * Gives every card the same margin on all sides and sets matching horizontal padding on the
     * list, so edge gaps equal the gaps between cards.
     */
    protected class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private final int spaceHalf;

        SpacesItemDecoration(int space) {
            this.space = space;
            // Integer division, so an odd space loses one unit: 33 gives 16.
            spaceHalf = space / 2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Sets the padding only when it differs, so later calls leave it alone. Half a space
            // of padding plus a card's half space gives the full space at the outer edges.
            if (parent.getPaddingLeft() != spaceHalf || parent.getPaddingRight() != spaceHalf) {
                parent.setPadding(spaceHalf, 0, spaceHalf, 0);
                parent.setClipToPadding(true);
            }

            // Two neighbouring cards each add half a space, giving one full space between them.
            outRect.top = spaceHalf;
            outRect.bottom = spaceHalf;
            outRect.left = spaceHalf;
            outRect.right = spaceHalf;

            // Adapter positions 0 and 1 are the first item in each of the two columns. They get a
            // full space above, matching the gap between rows.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = space;
            }
        }
    }
}
