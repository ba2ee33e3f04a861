/*
 * Base for adapters whose rows are created and bound by delegates, one for each view type.
 * Subclasses register each AdapterDelegate with addDelegate. Creating, binding and recycling are
 * forwarded to a shared DelegateManager, and the item for a position comes from the inherited item
 * list. The manager receives whatever viewType RecyclerView passes, which comes from
 * getItemViewType.
 */
package com.pelbetra.base.adapters;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.adapters.delegates.BaseDelegateManager;
import com.pelbetra.base.adapters.delegates.DelegateManager;

public abstract class BaseDelegateAdapter<T> extends BaseRecyclerAdapter<T> {
  private DelegateManager<T> delegateManager = new BaseDelegateManager<>();

  /**
   * Package-private, so only adapters in this package can register delegates. Delegates should be
   * registered before the first layout, because holders are created by looking up the viewType.
   */
  void addDelegate(AdapterDelegate<T> delegate, int viewType) {
    delegateManager.addDelegate(delegate, viewType);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return delegateManager.createViewHolderFromDelegate(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    delegateManager.bindViewHolderUsingDelegate(holder, getItem(position), position);
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    delegateManager.onViewRecycled(holder);
  }

  /**
   * Overrides must call this, so the manager's onDestroy still runs.
   */
  @CallSuper public void onDestroy() {
    delegateManager.onDestroy();
  }
}
