/*
 * Keeps a table from RecyclerView view type to AdapterDelegate and routes holder creation,
 * binding, recycling and teardown to the delegate registered under the matching type. Binding and
 * recycling look the delegate up by holder.getItemViewType(), so a holder goes to whichever
 * delegate is registered under the type it was created with.
 */
package com.pelbetra.base.adapters.delegates;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

public class BaseDelegateManager<T> implements DelegateManager<T> {

    private SparseArray<AdapterDelegate<T>> delegates = new SparseArray<>();

    @Override
    public void addDelegate(AdapterDelegate<T> delegate, int viewType) {
        // Registering a second delegate under the same type replaces the first.
        delegates.put(viewType, delegate);
    }

    @Override
    public AdapterDelegate<T> getDelegateForType(int viewType) {
        // Returns null for an unknown type; the private OrThrow lookup turns that into an
        // IllegalArgumentException.
        return delegates.get(viewType);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromDelegate(ViewGroup parent, int viewType) {
        return getDelegateForViewOrThrow(viewType)
                .onCreateViewHolder(parent);
    }

    @Override
    public void bindViewHolderUsingDelegate(RecyclerView.ViewHolder holder, T data, int position) {
        getDelegateForViewOrThrow(holder.getItemViewType())
                .onBindViewHolder(data, position, holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        getDelegateForViewOrThrow(holder.getItemViewType())
                .onViewRecycled(holder);
    }

    @Override
    public void onDestroy() {
        // Walks the table by index, so each registered delegate gets onDestroy once.
        for (int i = 0; i < delegates.size(); ++i) {
            int k = delegates.keyAt(i);
            AdapterDelegate<T> delegate = delegates.get(k);
            delegate.onDestroy();
        }
    }

    private AdapterDelegate<T> getDelegateForViewOrThrow(int itemViewType) {
        AdapterDelegate<T> delegate = getDelegateForType(itemViewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No delegate found for " + itemViewType);
        }
        return delegate;
    }

}
