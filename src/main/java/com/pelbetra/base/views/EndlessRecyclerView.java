/*
 * RecyclerView that asks a listener for more items as the user scrolls down near the end. Its
 * EndlessLayoutManager is fixed in the constructor and cannot be replaced. A ScrollListener checks
 * the last visible position on each scroll. The caller owns the loading flag: set it true when a
 * load starts and false when it ends, or onLoadMore fires on every further downward scroll.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EndlessRecyclerView extends RecyclerView {
	/**
	 * Number of items from the end at which loading may start; it is used together with the
	 * half-way point below.
	 */
	private static final int THRESHOLD = 10;
	private OnLoadMoreListener mListener;
	private boolean mLoadingMore;
	private ScrollListener mScrollListener;

	public EndlessRecyclerView(Context context) {
		this(context, null);
	}

	public EndlessRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This calls the parent directly because this class's own setLayoutManager always throws.
		super.setLayoutManager(new EndlessLayoutManager(context));
		mScrollListener = new ScrollListener();
		this.addOnScrollListener(mScrollListener);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		throw new IllegalAccessError("Cannot change the layout manager");
	}

	@Override
	public EndlessLayoutManager getLayoutManager() {
		return (EndlessLayoutManager) super.getLayoutManager();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	public OnLoadMoreListener getOnLoadMoreListener() {
		return mListener;
	}

	public void setLoadingMore(boolean loadingMore) {
		mLoadingMore = loadingMore;
	}

	public boolean getLoadingMore() {
		return mLoadingMore;
	}

	public ScrollListener getScrollListener() {
		return mScrollListener;
	}

	public static class ScrollListener extends OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if(!(recyclerView instanceof EndlessRecyclerView)) return;
			EndlessRecyclerView view = (EndlessRecyclerView) recyclerView;
			// An adapter must be set before scrolling, since its item count is read without a null
			// check.
			final int total = recyclerView.getAdapter().getItemCount();
			final int lastVisible = view.getLayoutManager().findLastVisibleItemPosition();
			// The trigger point is the larger of half the list and ten from the end. For 50 items,
			// max(25, 40) = 40, so it fires once position 41 is visible. For 12 items, max(6, 2) =
			// 6. Only downward scrolls (dy > 0) count.
			if(view.getOnLoadMoreListener() != null && !view.getLoadingMore() && lastVisible > Math.max(total / 2, total - THRESHOLD) && dy > 0)
				view.getOnLoadMoreListener().onLoadMore();
		}
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
