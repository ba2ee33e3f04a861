/*
 * Defines what a RecyclerView adapter asks of a handler for one kind of item: whether it handles
 * an item, how to create and bind its holder, and hooks for recycling and teardown. Subclasses
 * share one LayoutInflater built from the given context. emptyDelegate supplies a handler that
 * claims every item and shows a bare View.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AdapterDelegate<T> {
    protected final LayoutInflater inflater;
    
    public AdapterDelegate(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract boolean isDelegateForItem(T data, int position, List<T> dataSet);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(T data, int position, RecyclerView.ViewHolder holder);

    public abstract void onViewRecycled(RecyclerView.ViewHolder holder);

    public abstract void onDestroy();

    /**
     * Binding, recycling and teardown do nothing here, so the rows this returns stay blank.
     */
    public static <T> AdapterDelegate<T> emptyDelegate(Context context) {
        return new AdapterDelegate<T>(context) {
            @Override
            public boolean isDelegateForItem(T data, int position, List<T> dataSet) {
                return true;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new View(context)){};
            }

            @Override
            public void onBindViewHolder(T data, int position, RecyclerView.ViewHolder holder) {

            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {

            }

            @Override
            public void onDestroy() {

            }
        };
    }
}
