package com.pelbetra.base.adapters.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Keeps one delegate per view type and sends holder creation, binding and recycling to it.
 */
public interface DelegateManager<T> {

    void addDelegate(AdapterDelegate<T> delegate, int viewType);

    AdapterDelegate<T> getDelegateForType(int viewType);

    RecyclerView.ViewHolder createViewHolderFromDelegate(ViewGroup parent, int viewType);

    void bindViewHolderUsingDelegate(RecyclerView.ViewHolder holder, T data, int position);

    void onViewRecycled(RecyclerView.ViewHolder holder);

    void onDestroy();
}
